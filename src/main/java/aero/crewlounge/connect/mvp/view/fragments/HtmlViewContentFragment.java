/*
 * Displays one stored roster file, named in the fragment's arguments, in a WebView, with an
 * optional toolbar holding back and mail buttons. init() reads the file name and toolbar flag,
 * sets up zoom, JavaScript and link handling, and then loads the content. HTML files are read as
 * text from the "html" folder. For a PDF, a placeholder page is shown instead, and its link is
 * caught to open the PDF from the "pdfRoster" folder. The mail button looks up the matching
 * PeriodHtml among all stored files and passes its file to PrintEmail.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.model.PeriodHtml;
import aero.crewlounge.connect.task.PrintEmail.PrintEmail;
import aero.crewlounge.connect.util.FileUtils;
import aero.crewlounge.connect.util.HtmlUtils;
import aero.crewlounge.connect.util.Utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import java.io.File;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

public class HtmlViewContentFragment extends BaseFragment {

    public static final String KEY_HTML = "roster.listviewcontentfragment.key.HTML";
    public static final String KEY_HTML_TOOLBAR = "roster.listviewcontentfragment.key.HTML.TOOLBAR";
    @BindView(R.id.wv_content)
    WebView mWvContent;
    @BindView(R.id.toolbarHtmlDetail)
    RelativeLayout toolBar;
    private String mFileName;
    private Context mContext;
    private boolean isToolBar;


    /**
     * The bundle is expected to carry KEY_HTML with the file name and, optionally,
     * KEY_HTML_TOOLBAR.
     */
    public static HtmlViewContentFragment newInstance(Bundle bundle) {
        HtmlViewContentFragment html = new HtmlViewContentFragment();
        html.setArguments(bundle);
        return html;
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_html_view_content;
    }

    @Override
    protected void onCreateFragment(View view) {
    }

    @Override
    protected void init() {
        // Without arguments, mFileName stays null and isToolBar stays false, so the toolbar is
        // hidden.
        if (getArguments() != null) {
            mFileName = getArguments().getString(KEY_HTML);
            isToolBar = getArguments().getBoolean(KEY_HTML_TOOLBAR);
        }
        if (isToolBar) {
            toolBar.setVisibility(View.VISIBLE);
        } else {
            toolBar.setVisibility(View.GONE);
        }
        mWvContent.getSettings().setBuiltInZoomControls(true);
        mWvContent.getSettings().setDisplayZoomControls(false);
        mWvContent.getSettings().setJavaScriptEnabled(true);
        // Returning true for every URL stops the WebView from following any link. Only the
        // placeholder's own link triggers an action.
        mWvContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The preview page links here to open the PDF itself
                if (url.equals("http://pdf-preview.example/")) {
                    String extension = FilenameUtils.getExtension(mFileName);
                    if (getString(R.string.pdf_extention).equalsIgnoreCase(extension)) {
                        // The PDF is opened from the "pdfRoster" folder, not from the "html"
                        // folder that prepareHtmlData reads.
                        String path = getActivity().getExternalFilesDir(null) + "/pdfRoster//" + mFileName;
                        File file = new File(path);
                        String filePath = file.getAbsolutePath();
                        Log.d("HtmlViewContent", " Open PDF file... " + filePath);
                        FileUtils.openPDFFile(getActivity(), filePath);
                    }
                }
                return true;
            }
        });
        prepareHtmlData(getActivity(), mFileName);
    }

    @OnClick(R.id.imgBack)
    void clickBack() {
        finishFragment();
    }

    @OnClick(R.id.imgMail)
    void clickMail() {
        List<File> allFiles = HtmlUtils.getAllFiles(getActivity());
        List<PeriodHtml> listHtml = new HtmlUtils().getListHtml(allFiles, getActivity());
        PeriodHtml htmlFile = null;
        if (listHtml != null && listHtml.size() > 0) {
            // The loop does not stop at the first match, so if several files share the name, the
            // last one is mailed. If none matches, nothing is sent.
            for (PeriodHtml item : listHtml) {
                String fileName = item.getHtmlFile().getName();
                if (fileName.equals(mFileName)) {
                    htmlFile = item;
                }
            }
            // Send mail
            if (htmlFile != null) {
                PrintEmail printEmail = new PrintEmail(getActivity());
                printEmail.printEmailHtml(htmlFile.getHtmlFile());
            }
        }
    }

    private void prepareHtmlData(Context context, String fileName) {
        String extension = "";
        try {
            // For example, fileName "roster.html" gives <external files dir>/html/roster.html and
            // the extension "html".
            String filePath = context.getExternalFilesDir(null) + File.separator + "html" + "/" + fileName;
            extension = FilenameUtils.getExtension(filePath);
            String data = "";
            if (getString(R.string.pdf_extention).equalsIgnoreCase(extension)) {
                data = getPreviewNotAvailable();
            } else {
                data = Utils.getStringFromFile(filePath);
            }
            // A null base URL means relative links in the loaded page do not resolve against the
            // file's folder.
            mWvContent.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        } catch (Exception e) {
            Log.e(getClass().getName(), "Exception", e);
            // If the path step threw before extension was set, extension is still "", so the code
            // falls back to loading the file by its file URL. PDFs never take this fallback.
            if (!getString(R.string.pdf_extention).equalsIgnoreCase(extension)) {
                mWvContent.loadUrl("file:///" + context.getExternalFilesDir(null) + File.separator + "html" + "/" + fileName);
            }
        }
    }

    /**
     * The link in this page is the URL that shouldOverrideUrlLoading intercepts to open the PDF.
     */
    private String getPreviewNotAvailable() {
        return "<!DOCTYPE html><html><head><style>" +
                ".center {  position: absolute;" +
                "position: fixed;" +
                "top: 40%;" +
                "left: 40%;" +
                "transform: translate(-50%, -50%);" +
                "}" +
                "</style></head><body><div class=\"center\"><h3>Click <a href=\"http://pdf-preview.example\">here</a> to view PDF...</h3></div></body></html>";
    }
}
