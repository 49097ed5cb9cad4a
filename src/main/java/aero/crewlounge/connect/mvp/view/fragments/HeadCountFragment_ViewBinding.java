/*
 * Looks up each view that HeadCountFragment reads from its inflated layout and assigns it to the
 * matching fragment field, then clears those fields again in unbind(). The constructor does every
 * lookup at once against the given root view, so the fragment's view fields hold views only from
 * construction until unbind(). Each lookup is required. If an ID is absent, or its view is not of
 * the requested class, ButterKnife throws IllegalStateException naming the field, and no later
 * field is assigned. The only state kept here is the fragment reference, which unbind() uses to
 * detect a second call.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Implements Unbinder so whoever keeps this instance can drop all of the fragment's view
 * references through one unbind() call.
 */
public class HeadCountFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind(), which sets it to null so that a repeated
   * call can be detected.
   */
  private HeadCountFragment target;

  /**
   * The source must be the root of the head-count layout, because lookups search only its subtree
   * by ID. A view with a matching ID elsewhere in the window still fails the lookup.
   */
  public HeadCountFragment_ViewBinding(HeadCountFragment target, View source) {
    this.target = target;

    // If R.id.tv_Count is missing, the exception message names field 'tvCount'. That is why each
    // call passes the quoted field name along with the ID and class.
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_Count, "field 'tvCount'", TextView.class);
    target.btnEdit = Utils.findRequiredViewAsType(source, R.id.btn_edit, "field 'btnEdit'", Button.class);
    target.button1 = Utils.findRequiredViewAsType(source, R.id.button_1, "field 'button1'", ImageView.class);
    target.button2 = Utils.findRequiredViewAsType(source, R.id.button_2, "field 'button2'", ImageView.class);
    target.button3 = Utils.findRequiredViewAsType(source, R.id.button_3, "field 'button3'", ImageView.class);
    target.button4 = Utils.findRequiredViewAsType(source, R.id.button_4, "field 'button4'", ImageView.class);
    target.button5 = Utils.findRequiredViewAsType(source, R.id.button_5, "field 'button5'", ImageView.class);
    target.buttonInfant = Utils.findRequiredViewAsType(source, R.id.button_1_infant, "field 'buttonInfant'", ImageView.class);
    target.buttonDone = Utils.findRequiredViewAsType(source, R.id.btn_done, "field 'buttonDone'", Button.class);
    target.buttonReset = Utils.findRequiredViewAsType(source, R.id.btn_reset, "field 'buttonReset'", Button.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tv4'", TextView.class);
    target.tv5 = Utils.findRequiredViewAsType(source, R.id.tv5, "field 'tv5'", TextView.class);
    target.rlButton1 = Utils.findRequiredViewAsType(source, R.id.rl_button1, "field 'rlButton1'", RelativeLayout.class);
    target.rlButton2 = Utils.findRequiredViewAsType(source, R.id.rl_button2, "field 'rlButton2'", RelativeLayout.class);
    target.rlButton3 = Utils.findRequiredViewAsType(source, R.id.rl_button3, "field 'rlButton3'", RelativeLayout.class);
    target.rlButton4 = Utils.findRequiredViewAsType(source, R.id.rl_button4, "field 'rlButton4'", RelativeLayout.class);
    target.rlButton5 = Utils.findRequiredViewAsType(source, R.id.rl_button5, "field 'rlButton5'", RelativeLayout.class);
    target.tvInfantText = Utils.findRequiredViewAsType(source, R.id.tv_infant_text, "field 'tvInfantText'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_Time, "field 'tvTime'", TextView.class);
    target.llParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'llParent'", LinearLayout.class);
    target.llConfig1 = Utils.findRequiredViewAsType(source, R.id.ll_config1, "field 'llConfig1'", LinearLayout.class);
    target.llConfig2 = Utils.findRequiredViewAsType(source, R.id.ll_config2, "field 'llConfig2'", LinearLayout.class);
    target.llHeadCountInfo = Utils.findRequiredViewAsType(source, R.id.ll_head_count_info, "field 'llHeadCountInfo'", LinearLayout.class);
    target.llHeadCountButton = Utils.findRequiredViewAsType(source, R.id.ll_head_count_button, "field 'llHeadCountButton'", LinearLayout.class);
    // SwitchCompat is the AndroidX class, so the layout must declare this ID with that widget or a
    // subclass of it. A platform Switch fails the type check.
    target.switchEmpty = Utils.findRequiredViewAsType(source, R.id.switchEmpty, "field 'switchEmpty'", SwitchCompat.class);
    // The resource ID edt_Aircaft must match the layout exactly as written. The field name
    // edtAirCraft appears only in the error text.
    target.edtAirCraft = Utils.findRequiredViewAsType(source, R.id.edt_Aircaft, "field 'edtAirCraft'", EditText.class);
    target.edtSeat = Utils.findRequiredViewAsType(source, R.id.edt_Seat, "field 'edtSeat'", EditText.class);
    target.tvCabin = Utils.findRequiredViewAsType(source, R.id.tv_Cabin, "field 'tvCabin'", TextView.class);
    target.tvSeat = Utils.findRequiredViewAsType(source, R.id.tv_Seat, "field 'tvSeat'", TextView.class);
    target.tvCountStr = Utils.findRequiredViewAsType(source, R.id.tv_count_str, "field 'tvCountStr'", TextView.class);
    target.tvSwitch = Utils.findRequiredViewAsType(source, R.id.tvSwitch, "field 'tvSwitch'", TextView.class);
    target.btnUndo = Utils.findRequiredViewAsType(source, R.id.btn_undo, "field 'btnUndo'", Button.class);
    target.llRow1 = Utils.findRequiredViewAsType(source, R.id.llRow1, "field 'llRow1'", LinearLayout.class);
    target.llRow2 = Utils.findRequiredViewAsType(source, R.id.llRow2, "field 'llRow2'", LinearLayout.class);
    target.tvLastHeadCount = Utils.findRequiredViewAsType(source, R.id.tv_last_headcount, "field 'tvLastHeadCount'", TextView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.llTop, "field 'llTop'", LinearLayout.class);
    // findRequiredView skips the type check, so the line field receives whatever View class the
    // layout uses for this ID.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  public void unbind() {
    // Copies target into a local before the field is cleared, so the nulling below still reaches
    // the fragment.
    HeadCountFragment target = this.target;
    // A second call finds target already null and throws, rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, one for one, so the fragment stops holding the old
    // view hierarchy. Reading any of these fields afterward yields null until a new binding is
    // made.
    target.tvCount = null;
    target.btnEdit = null;
    target.button1 = null;
    target.button2 = null;
    target.button3 = null;
    target.button4 = null;
    target.button5 = null;
    target.buttonInfant = null;
    target.buttonDone = null;
    target.buttonReset = null;
    target.btnSave = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.tv5 = null;
    target.rlButton1 = null;
    target.rlButton2 = null;
    target.rlButton3 = null;
    target.rlButton4 = null;
    target.rlButton5 = null;
    target.tvInfantText = null;
    target.tvTime = null;
    target.llParent = null;
    target.llConfig1 = null;
    target.llConfig2 = null;
    target.llHeadCountInfo = null;
    target.llHeadCountButton = null;
    target.switchEmpty = null;
    target.edtAirCraft = null;
    target.edtSeat = null;
    target.tvCabin = null;
    target.tvSeat = null;
    target.tvCountStr = null;
    target.tvSwitch = null;
    target.btnUndo = null;
    target.llRow1 = null;
    target.llRow2 = null;
    target.tvLastHeadCount = null;
    target.llTop = null;
    target.line = null;
  }
}
