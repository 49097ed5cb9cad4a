/*
 * Wires the views of one file-share row to a FileShareAdapters.ViewHolder and later releases them.
 * The constructor looks up each required view by its id and stores it in the matching holder
 * field, so the holder is usable as soon as it is built; unbind clears the same fields and the
 * stored target.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FileShareAdapters$ViewHolder_ViewBinding implements Unbinder {
  private FileShareAdapters.ViewHolder target;

  public FileShareAdapters$ViewHolder_ViewBinding(FileShareAdapters.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row or the view is not of the given class,
    // and the quoted field name appears in that error.
    target.tvDownloadDate = Utils.findRequiredViewAsType(source, R.id.tv_html_download_date, "field 'tvDownloadDate'", TextView.class);
    target.tvDownloadTime = Utils.findRequiredViewAsType(source, R.id.tv_html_download_time, "field 'tvDownloadTime'", TextView.class);
    target.tvTitleStart = Utils.findRequiredViewAsType(source, R.id.tv_html_title_start, "field 'tvTitleStart'", TextView.class);
    target.tvTitleEnd = Utils.findRequiredViewAsType(source, R.id.tv_html_title_end, "field 'tvTitleEnd'", TextView.class);
    target.imvHtml = Utils.findRequiredViewAsType(source, R.id.html_image, "field 'imvHtml'", ImageView.class);
  }

  @Override
  public void unbind() {
    FileShareAdapters.ViewHolder target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDownloadDate = null;
    target.tvDownloadTime = null;
    target.tvTitleStart = null;
    target.tvTitleEnd = null;
    target.imvHtml = null;
  }
}
