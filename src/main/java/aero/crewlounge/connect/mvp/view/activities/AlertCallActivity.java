/*
 * A fixed information screen that sets the title, shows the alert text resource as formatted HTML
 * and tints the next-GPS icon with the primary colour. Nothing is loaded or changed after init.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseActivity;

import android.content.Context;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

public class AlertCallActivity extends BaseActivity {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ic_next_gps)
    ImageView imgNextGPS;
    @BindView(R.id.tv_alert)
    TextView tvAlert;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_alert_call;
    }

    @Override
    protected void init() {

        tvTitle.setText("Alert Call");
        // Html.fromHtml makes markup in the string resource display as styled text instead of
        // literal tags.
        tvAlert.setText(Html.fromHtml(getString(R.string.str_alert_call)));
        imgNextGPS.setColorFilter(getResources().getColor(R.color.primary));
    }

    @Override
    public Context getContext() {
        return null;
    }
}
