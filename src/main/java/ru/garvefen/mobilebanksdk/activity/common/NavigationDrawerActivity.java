/*
 * Base activity that wraps each subclass layout in a drawer shell, with a left menu list and an
 * optional bottom tab bar. setContentView inflates the shell, places the subclass view in its
 * container and wires the drawer toggle, so drawerLayout and drawerToggle exist only after a
 * subclass calls it. onStart fills the menu from the MainMenuUser module and sets up the tab bar
 * through ActivityTabMenuConfigurator. A broadcast receiver refreshes the menu while the activity
 * is started. Back and the menu key act on the drawer first; back at the task root asks to log
 * out.
 */
package ru.garvefen.mobilebanksdk.activity.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.mobilebanksdk.modulity.facilities.MainMenuItem;
import ru.garvefen.mobilebanksdk.modulity.facilities.MessagesBroadcastReceiver;
import ru.garvefen.mobilebanksdk.modulity.module.ActivityTabMenuConfigurator;
import ru.garvefen.mobilebanksdk.modulity.module.MainMenuUser;

public abstract class NavigationDrawerActivity extends ToolBarActivity {
	private ActionBarDrawerToggle drawerToggle;
	private ListView drawerList;
	private ListAdapter adapter;
	private ViewGroup containerSubContent;
	private DrawerLayout drawerLayout;
	private MainMenuUser mainMenu;
	private ActivityTabMenuConfigurator activityTabMenuConfigurator;
	protected ViewGroup tabBarMenuContainer;
	/**
	 * Registered in onStart and unregistered in onStop, so menu refreshes happen only while the
	 * activity is started.
	 */
	private MessagesBroadcastReceiver messagesReceiver = new MessagesBroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			updateMenu();
		}
	};

	/**
	 * Both modules are looked up once, at construction. Either may be null, and initMenu and
	 * initTabBarMenu handle that case.
	 */
	public NavigationDrawerActivity() {
		super();
		mainMenu = ModulesManager.getModule(MainMenuUser.class);
		activityTabMenuConfigurator = ModulesManager.getModule(
				ActivityTabMenuConfigurator.class);
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		// The view is wrapped first because initMenuDrawer looks up the drawer views inside the
		// new shell.
		super.setContentView(wrapView(view));
		initMenuDrawer();
		initTabBarMenuViews();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(wrapView(view), params);
		initMenuDrawer();
	}

	/**
	 * Each call inflates a fresh shell and replaces containerSubContent with its container.
	 */
	private View wrapView(View view) {
		View baseView = LayoutInflater.from(this).inflate(R.layout.activity_navigation_drawer, null);
		containerSubContent = (ViewGroup) baseView.findViewById(R.id.view_drawer_container);
		containerSubContent.addView(view);
		return baseView;
	}

	@Override
	protected void onStart() {
		super.onStart();
		initMenu();
		initTabBarMenu();
		messagesReceiver.registerReceiver(this);
	}

	@Override
	protected void onStop() {
		messagesReceiver.unregisterReceiver(this);
		super.onStop();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The menu key toggles the drawer and is consumed, so the superclass never sees it.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (drawerLayout.isDrawerOpen(Gravity.START)) {
				drawerLayout.closeDrawer(Gravity.START);
			} else {
				drawerLayout.openDrawer(Gravity.START);
			}
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// An open drawer is closed first. At the task root, leaving would end the task, so the
		// user is asked to log out instead.
		if (drawerLayout.isDrawerOpen(Gravity.START)) {
			drawerLayout.closeDrawer(Gravity.START);
		} else if (isTaskRoot()) {
			showLogoutDialog();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// drawerToggle is set only in setContentView, so a subclass must call setContentView
		// during onCreate before this or onPostCreate runs.
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		drawerToggle.syncState();
	}

	private void initMenuDrawer() {
		drawerList = (ListView) findViewById(R.id.left_drawer);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, getToolbar(), R.string.drawer_open,
				R.string.drawer_close) {

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				super.onDrawerSlide(drawerView, slideOffset);
				// Shifts the content by the drawer width times the slide offset, so it moves along
				// with the drawer. For example, a 300px drawer at offset 0.5 moves the content
				// 150px.
				float moveFactor = (drawerView.getWidth() * slideOffset);
				containerSubContent.setTranslationX(moveFactor);
			}
		};
		// The hamburger icon is hidden, and the toolbar navigation button goes to onBackPressed,
		// which closes an open drawer before anything else.
		drawerToggle.setDrawerIndicatorEnabled(false);
		drawerToggle.setToolbarNavigationClickListener(v -> onBackPressed());
		drawerLayout.addDrawerListener(drawerToggle);
	}

	protected void initTabBarMenuViews() {
		tabBarMenuContainer = findViewById(R.id.view_drawer_bottom_menu);
	}

	protected void initTabBarMenu() {
		// -1 means no tab was requested in the intent; the configurator's default order is used
		// instead.
		int activeTabMenuTabNumber = -1;
		Intent intent = getIntent();
		if (intent != null && intent.hasExtra("TAB_MENU_ACTIVE_TAB")) {
			activeTabMenuTabNumber = intent.getIntExtra("TAB_MENU_ACTIVE_TAB"
			, -1);
		}
		// Null when the layout has no bottom-menu view, in which case the tab bar is left
		// untouched.
		if (tabBarMenuContainer != null) {
			if (activityTabMenuConfigurator != null && activityTabMenuConfigurator.isEnabledForActivity(this)) {
				tabBarMenuContainer.setVisibility(View.VISIBLE);
				if (activeTabMenuTabNumber < 0) {
					activeTabMenuTabNumber = activityTabMenuConfigurator.getDefaultActiveTabOrder(this);
				}
				activityTabMenuConfigurator.initTabBar(tabBarMenuContainer, activeTabMenuTabNumber, this);
			} else {
				tabBarMenuContainer.setVisibility(View.GONE);
			}
		}
	}

	protected void updateMenu() {
		// Only a BaseAdapter can be told to refresh; other ListAdapter types are left as they are.
		if (adapter instanceof BaseAdapter) {
			((BaseAdapter) adapter).notifyDataSetChanged();
		}
	}

	public void initMenu() {
		if (mainMenu != null) {
			adapter = mainMenu.getAdapter(this);
			// onStart runs on every return to the screen, so the header and footer counts stop
			// them from being added twice.
			if (drawerList.getHeaderViewsCount() <= 0) {
				drawerList.addHeaderView(getLayoutInflater().inflate(
						R.layout.view_main_left_menu_header, drawerList, false), null, false);
			}
			if (drawerList.getFooterViewsCount() <= 0) {
				drawerList.addFooterView(getLayoutInflater().inflate(
						R.layout.view_main_left_menu_footer, drawerList, false), null, false);
			}
			drawerList.setAdapter(adapter);
			drawerList.setOnItemClickListener(new MenuItemClickListener());
		} else {
			// With no menu module, the drawer list is left empty and ignores clicks.
			drawerList.setAdapter(null);
			drawerList.setOnItemClickListener(null);
		}
	}

	private class MenuItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			drawerLayout.closeDrawers();
			// With a header present, the list's adapter wraps the menu adapter and the position
			// counts the header row. The header and footer were added with null data, so they
			// yield null here and nothing happens.
			MainMenuItem menuItem = (MainMenuItem) drawerList.getAdapter().getItem(
					position);
			if (menuItem != null) {
				Class<?> activityClass = menuItem.getActivityClass();
				MainMenuItem.Callable callable = menuItem.getCallable();
				if (activityClass != null) {
					Intent intent = new Intent(NavigationDrawerActivity.this, activityClass);
					// When the target is this same activity class, this instance finishes first,
					// so the new one replaces it instead of stacking on top.
					if (intent.getComponent().equals(getIntent().getComponent())) {
						finish();
					}
					startActivity(intent);
				} else if (callable != null) {
					// Any exception from the callable is printed and swallowed; the click never
					// fails outward.
					try {
						callable.call(NavigationDrawerActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// An item with neither an activity class nor a callable acts as a logout
					// entry.
					showLogoutDialog();
				}
			}
		}
	}

	protected void setDrawerEnabled(boolean enabled) {
		// Disabling locks the drawer closed, so neither a swipe nor openDrawer calls will show it.
		drawerLayout.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}

	protected void setDrawerIndicatorEnabled(boolean enabled) {
		drawerToggle.setDrawerIndicatorEnabled(enabled);
	}

	protected void addDrawerListener(DrawerLayout.DrawerListener listener) {
		drawerLayout.addDrawerListener(listener);
	}

	/**
	 * No-op implementation, so subclasses override only the drawer callbacks they need. It is an
	 * inner class, so each instance is tied to an activity.
	 */
	public abstract class DrawerListenerAbs implements DrawerLayout.DrawerListener {

		protected DrawerListenerAbs() {}

		@Override
		public void onDrawerSlide(View drawerView, float slideOffset) {}

		@Override
		public void onDrawerOpened(View drawerView) {}

		@Override
		public void onDrawerClosed(View drawerView) {}

		@Override
		public void onDrawerStateChanged(int newState) {}
	}
}
