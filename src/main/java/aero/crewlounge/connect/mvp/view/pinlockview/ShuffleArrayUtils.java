/*
 * Shuffles an int array in place with a Fisher–Yates pass and returns that same array.
 */
package aero.crewlounge.connect.mvp.view.pinlockview;

import java.util.Random;

public class ShuffleArrayUtils {

  static int[] shuffle(int[] array) {
    int index;
    int length = array.length;
    Random random = new Random();
    random.nextInt();

    for (int i = 0; i < length; i++) {
      // The index is drawn from i to length-1, so an element may stay where it is; with length 10
      // and i 3, the range is 3 to 9.
      index = random.nextInt(length - i) + i;
      swap(array, i, index);
    }

    return array;
  }

  private static void swap(int[] array, int from, int dest) {

    int temp = array[from];
    array[from] = array[dest];

    array[dest] = temp;
  }
}
