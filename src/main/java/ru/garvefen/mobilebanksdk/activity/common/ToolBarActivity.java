package ru.garvefen.mobilebanksdk.activity.common;

import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import ru.garvefen.mobilebanksdk.DI.SessionHolder;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.commonview.CommonMBActivity;

/**
 * Puts every content view under a toolbar that serves as the action bar; its Up arrow acts as
 * back. Holds the logout dialog of the screens built on it.
 */
public abstract class ToolBarActivity extends CommonMBActivity {

    private Toolbar toolbar;

    @Override
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(wrapView(view));
        initToolbar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(wrapView(view), params);
        initToolbar();
    }

    private View wrapView(View view) {
        View baseView = LayoutInflater.from(this).inflate(R.layout.activity_toolbar, null);
        ((ViewGroup) baseView.findViewById(R.id.toolbar_content)).addView(view);
        return baseView;
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks before ending the session; on yes the session is closed and the login screen opens.
     */
    public void showLogoutDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.logout_dialog_message)
                .setPositiveButton(R.string.logout_dialog_yes, (dialog, which) -> SessionHolder.doLogout(this, false))
                .setNegativeButton(R.string.logout_dialog_no, null)
                .show();
    }
}
