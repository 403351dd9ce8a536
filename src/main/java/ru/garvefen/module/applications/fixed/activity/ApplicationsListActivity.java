/*
 * Shows the application modules of whichever ApplicationsList module is registered with
 * ModulesManager, in a vertical RecyclerView. When no such module is registered, or it returns a
 * null or empty list, an empty-state message is shown instead.
 */
package ru.garvefen.module.applications.fixed.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.mobilebanksdk.modulity.facilities.ApplicationsList;
import ru.garvefen.mobilebanksdk.modulity.module.ApplicationUser;
import ru.garvefen.mobilebanksdk.ui.adapter.EmptyRecyclerAdapter;
import ru.garvefen.mobilebanksdk.ui.adapter.RecyclerItemsAdapter;
import ru.garvefen.module.applications.fixed.R;

public class ApplicationsListActivity extends NavigationDrawerActivity
{
	private RecyclerView recycler;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_applications_list);
		recycler = findViewById(R.id.recycler);

		// Runs after the recycler is looked up, because showApplications dereferences it straight
		// away.
		showApplications();
	}

	private void showApplications() 
	{
		// The layout manager is set before either adapter, so both the list and the empty state
		// use a vertical linear layout.
		recycler.setLayoutManager(new LinearLayoutManager(this));
		ApplicationsList module = ModulesManager.getModule(ApplicationsList.class);
		// A missing module yields null here, so it takes the same empty-state path as an empty
		// list instead of failing.
		List<ApplicationUser> list = module != null ? module.getListOfApplications() : null;
		if (list == null || list.isEmpty()) 
		{
			recycler.setAdapter(new EmptyRecyclerAdapter(getString(R.string.no_applications_available)));
		} else {
			recycler.setAdapter(new RecyclerItemsAdapter<>(list));
		}
	}
}
