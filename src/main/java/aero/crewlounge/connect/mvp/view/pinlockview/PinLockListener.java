/*
 * Callbacks for PIN entry: completion with the full PIN, emptying, and each change in length.
 */
package aero.crewlounge.connect.mvp.view.pinlockview;

public interface PinLockListener {
  void onComplete(String pin);

  void onEmpty();

  void onPinChange(int pinLength, String intermediatePin);
}
