/*
 * Shows a PDF file page by page in a ViewPager and offers sharing from its menu. start launches it
 * with the file path as an extra. onCreate builds a PDFViewerPresenter, which counts the pages and
 * calls initPager to set up the adapter. The share item is passed to the presenter, which calls
 * share back with an intent that is shown in a chooser.
 */
package ru.garvefen.mobilebanksdk.service.viewer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import java.io.File;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;

public class PDFViewerActivity extends NavigationDrawerActivity implements PDFViewerContract.View {

    private static final String ARG_PATH = "PDFViewerActivity.ARG_PATH";

    private File file;
    private ViewPager mViewPager;
    private PDFPagerAdapter mSectionsPagerAdapter;
    private PDFViewerContract.Presenter presenter;

    public static void start(Context context, String path){
        Intent intent = new Intent(context, PDFViewerActivity.class);
        intent.putExtra(ARG_PATH, path);
        // NEW_TASK lets start be called from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);

        mViewPager = findViewById(R.id.container);
        // The path extra must be present, since new File with a null path throws.
        file = new File(getIntent().getStringExtra(ARG_PATH));
        // This must come after the pager lookup, because the presenter's constructor already calls
        // initPager.
        presenter = new PDFViewerPresenter(file.getPath(), this);
        acceptToLifecycle(presenter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.pdf_viewer_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_share) {
            presenter.onShareButtonPressed(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void share(Intent intent) {
            startActivity(Intent.createChooser(intent, getResources().getText(R.string.send_to)));
    }

    @Override
    public void initPager(int pageCount) {
        // The adapter reuses the path of the file the presenter opened, so every page fragment
        // reads that same file.
        mSectionsPagerAdapter = new PDFPagerAdapter(getSupportFragmentManager(), pageCount, file.getPath());
        mViewPager.setAdapter(mSectionsPagerAdapter);
    }
}
