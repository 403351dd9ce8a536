/*
 * Searches payment targets while the user types or presses the search key. Each query runs two
 * backend searches in parallel, one for dynamic operations and one for payment providers, merges
 * the results into one list, and routes a tapped row to the matching payment screen or flow. Each
 * new query cancels the previous subscription, so only the latest results fill the list, and a
 * progress bar is shown while a request runs. The soft keyboard is shown once the view is set up
 * and hidden on stop. Nested classes hold the zipped request result, one row model with a region
 * label, and the adapter that binds rows and handles clicks.
 */
package ru.garvefen.module.components.payment.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garratro.android.module.fpe.net.FPEWebService;
import com.garratro.android.module.fpe.net.dto.item.DynamicOperation;
import com.garratro.android.module.fpe.net.dto.item.DynamicOperationGroupType;
import com.garratro.android.module.fpe.ui.steps.StepsFlow;
import com.garratro.android.pdk.presenter.helpers.DialogHelper;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.SearchEvent;

import java.util.ArrayList;
import java.util.List;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.DI.ImageType;
import ru.garvefen.mobilebanksdk.DI.capabilities.Capabilities;
import ru.garvefen.mobilebanksdk.DI.image.ImageSetter;
import ru.garvefen.mobilebanksdk.DI.image.ImageWebService;
import ru.garvefen.mobilebanksdk.commonview.CommonMBFragment;
import ru.garvefen.mobilebanksdk.dto.item.PaymentProvider;
import ru.garvefen.mobilebanksdk.dto.item.RegionRecord;
import ru.garvefen.mobilebanksdk.dto.response.PaymentProvidersResponse;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.ui.adapter.EmptyRecyclerAdapter;
import ru.garvefen.mobilebanksdk.ui.views.SuggestionEditText;
import ru.garvefen.mobilebanksdk.utils.listeners.OnRecyclerItemClickListener;
import ru.garvefen.mobilebanksdk.utils.listeners.OnRecyclerItemViewClickListener;
import ru.garvefen.module.components.R;
import ru.garvefen.module.components.payment.PaymentScenario;
import ru.garvefen.module.components.payment.activity.DynamicPaymentActivity;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

public class PaymentsSearchFragment extends CommonMBFragment
{
	private SuggestionEditText editSearch;
	private RecyclerView recycler;
	private ProgressBar progressBar;

	/**
	 * Holds the in-flight search so that a newer query can cancel it; it is replaced on every call
	 * to performGetPaymentCategoriesRequest.
	 */
	private Subscription lastPaymentProvidersSubscription;

	/**
	 * Shared by every row the adapter binds to load provider icons, with downscaling turned on.
	 */
	private ImageWebService imageWebService = new ImageWebService(new ImageSetter().setIsDownscale(true));
	private Capabilities capabilities = Capabilities.getInstance();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.payment_fragment_search, null);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		editSearch = (SuggestionEditText) view.findViewById(R.id.edit_search);
		recycler = (RecyclerView) view.findViewById(R.id.recycler);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		
		// init uses the three views looked up above, so it must run after them or it would hit
		// null fields.
		init();
	}
	
	private void init()
	{
		recycler.setHasFixedSize(true);
		recycler.setLayoutManager(new LinearLayoutManager(getContext()));
		
		editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Only the keyboard's search action starts a request; returning false for any
				// other action leaves it to the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH)
				{
					performGetPaymentCategoriesRequest(editSearch.getText().toString());
					return true;
				}
				return false;
			}
		});
		editSearch.setTextInputListener(new SuggestionEditText.TextInputListener()
		{
			@Override
			public void onInput(Editable editable)
			{
				// Every text change starts a fresh search, and any earlier one still running is
				// cancelled inside performGetPaymentCategoriesRequest.
				performGetPaymentCategoriesRequest(editable.toString());
			}
		});

		// Focus comes first so that showSoftInput has a focused target for the keyboard.
		editSearch.requestFocus();
		showKeyBord(true);
	}

	/**
	 * Searches dynamic operations of the PAYMENT group type and converts the result to an
	 * Observable so it can be zipped with the provider search.
	 */
	private Observable<List<DynamicOperation>> getPaymentDynamicGroupsObservable(String query)
	{
		return FPEWebService.INSTANCE
				.getDynamicOperationGroupsSearchRequest(DynamicOperationGroupType.PAYMENT, query)
				.toObservable();
	}

	private Observable<List<PaymentProvider>> getPaymentStaticGroupRequest(final String query)
	{
		return WebService.getPaymentProvidersSearchRequest(query)
				.map(new Func1<PaymentProvidersResponse, List<PaymentProvider>>()
				{
					@Override
					public List<PaymentProvider> call(PaymentProvidersResponse result)
					{
						List<PaymentProvider> data;
						// A failed response is passed to errorHandler and replaced by an empty
						// list, so the zip still emits and the dynamic operations can still be
						// shown; only successful queries are logged as search events.
						if (result.isSuccess())
						{
							Answers.getInstance().logSearch(new SearchEvent().putQuery(query));
							data = result.getProviders();
						}
						else
						{
							errorHandler.handle(result);
							data = new ArrayList<>();
						}
						return data;
					}
				});
	}

	private void performGetPaymentCategoriesRequest(final String searchText)
	{
		// A detached fragment starts no request, because the callbacks touch views and string
		// resources.
		if (getActivity() == null)
		{
			return;
		}

		// Cancels the previous search so that a slower, older response cannot overwrite the
		// results of a newer query.
		if (lastPaymentProvidersSubscription != null)
		{
			lastPaymentProvidersSubscription.unsubscribe();
		}
		progressBar.setVisibility(View.VISIBLE);

		// zip waits for both requests and emits once with both lists; if either stream fails, the
		// combined stream fails and the list is not updated.
		lastPaymentProvidersSubscription = Observable
				.zip(
						getPaymentDynamicGroupsObservable(searchText), // 0
						getPaymentStaticGroupRequest(searchText), // 1
						new Func2<List<DynamicOperation>,
								List<PaymentProvider>,
								SearchRequestResult>()
						{
							@Override
							public SearchRequestResult call(
									List<DynamicOperation> dynamicOperations, // 0
									List<PaymentProvider> paymentProviders) // 1
							{
								SearchRequestResult searchRequestResult = new SearchRequestResult();
								searchRequestResult.setDynamicOperations(dynamicOperations);
								searchRequestResult.setPaymentProviders(paymentProviders);

								return searchRequestResult;
							}
						})
				.doOnError(new Action1<Throwable>()
				{
					@Override
					public void call(Throwable throwable)
					{
						// On error only the progress bar is hidden; the previous adapter stays in
						// place and the error goes to the handler passed to subscribe.
						progressBar.setVisibility(View.GONE);
					}
				})
				.subscribe(new Action1<SearchRequestResult>()
				{
					@Override
					public void call(SearchRequestResult result)
					{
						// The response can arrive after the fragment is detached, and in that case
						// no views are updated.
						if (getActivity() == null)
						{
							return;
						}

						// A list is shown if either side has items. For example, two providers and
						// zero operations give two rows, while two empty lists give the
						// no_providers placeholder.
						if (result != null
								&& (!result.getDynamicOperations().isEmpty()
								|| !result.getPaymentProviders().isEmpty()))
						{
							// Providers are added first and dynamic operations after them, so
							// providers always sit at the top; the capacity is the sum of both
							// sizes.
							ArrayList<ProviderSearchResult> providerSearchResults =
									new ArrayList<>(
											result.getPaymentProviders().size() + result.getDynamicOperations().size());
							for (PaymentProvider provider : result.getPaymentProviders())
							{
								providerSearchResults.add(new ProviderSearchResult(provider));
							}
							for (DynamicOperation operation : result.getDynamicOperations())
							{
								providerSearchResults.add(new ProviderSearchResult(operation));
							}
							recycler.setAdapter(new SearchResultAdapter(providerSearchResults));
						}
						else
						{
							recycler.setAdapter(new EmptyRecyclerAdapter(getString(R.string.no_providers)));
						}

						// Runs after either branch, so the progress bar is hidden whether rows or
						// the placeholder were shown.
						progressBar.setVisibility(View.GONE);
					}
				}, WebService.createErrorHandleAction(errorHandler));
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		// Hides the keyboard when the fragment stops so that it does not stay open over whatever
		// is shown next.
		showKeyBord(false);
	}
	
	private void showKeyBord(boolean isShow)
	{
		Activity activity = getActivity();
		if (activity == null)
		{
			return;
		}
		
		// Showing the keyboard targets the search field, while hiding it uses the window token of
		// the fragment's view, so getView() must still be non-null when this is called.
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (isShow)
			imm.showSoftInput(editSearch, 0);
		else
			imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	}
	
	/**
	 * Routes by scenario: STATIC replaces this fragment with a new PaymentFragment, DYNAMIC opens
	 * DynamicPaymentActivity by pid, and CUSTOM tries PaymentScenario.start and shows an
	 * unsupported-operation dialog when that returns false. Any other scenario does nothing.
	 */
	private void startPaymentFragment(PaymentProvider paymentProvider)
	{
		hideSoftKeyboard();
		if (paymentProvider.getScenario() == PaymentProvider.Scenario.STATIC)
		{
			replace(PaymentFragment.getInstanceForNewPayment(paymentProvider), true);
		}
		else if (paymentProvider.getScenario() == PaymentProvider.Scenario.DYNAMIC)
		{
			DynamicPaymentActivity.start(getContext(), paymentProvider.getPid());
		}
		else if (paymentProvider.getScenario() == PaymentProvider.Scenario.CUSTOM
				&& !PaymentScenario.start(getContext(), paymentProvider.getCustomScenario(), paymentProvider.getPid()))
		{
			DialogHelper.showOkDialog(getContext(),
					-1, R.string.unsupported_operation_update, null);
		}
	}

	/**
	 * Starts the flow registered under "fpe.steps" with a bundle built from the operation id.
	 */
	private void startDynamicOperation(DynamicOperation dynamicOperation)
	{
		BaseBankApplication.getApp()
				.getFlowFactory()
				.start(this,
						"fpe.steps",
						StepsFlow.Companion.createBundleById(dynamicOperation.getId()));
	}

	/**
	 * One list row. Depending on the constructor used, only dynamicOperation or only
	 * paymentProvider is set, and regions is filled only for providers.
	 */
	private class ProviderSearchResult
	{
		public DynamicOperation dynamicOperation;
		public PaymentProvider paymentProvider;
		public String regions;

		public ProviderSearchResult(DynamicOperation dynamicOperation)
		{
			this.dynamicOperation = dynamicOperation;
		}

		public ProviderSearchResult(PaymentProvider paymentProvider)
		{
			this.paymentProvider = paymentProvider;

			// Builds a comma-separated list of the names of supported regions whose rid matches
			// one of the provider's rids, in the order of the provider's rids. For example, rids
			// [A, B] with supported regions A=North and B=South give "North, South". If either
			// list is null, regions stays null, and a duplicated rid repeats its name.
			if (paymentProvider.getRids() != null && capabilities.getSupportedRegions() != null)
			{
				StringBuilder builder = new StringBuilder();
				for (String availableRid : paymentProvider.getRids())
				{
					for (RegionRecord regionRecord :  capabilities.getSupportedRegions())
					{
						if (availableRid != null && availableRid.equals(regionRecord.getRid()))
						{
							if (builder.length() > 0)
							{
								builder.append(", ");
							}
							builder.append(regionRecord.getName());
						}
					}
				}
				regions = builder.toString();
			}
		}
	}

	/**
	 * Caches the row's subviews so binding does not look them up again.
	 */
	private class SearchResultHolder extends RecyclerView.ViewHolder
	{
		public View view;
		public View viewDividerTop;
		public ImageView image;
		public TextView textCategoryName;
		public TextView textProviderName;
		public TextView textRegions;

		public SearchResultHolder(View itemView)
		{
			super(itemView);
			this.view = itemView;
			this.viewDividerTop = itemView.findViewById(R.id.view_divider_top);
			this.image = (ImageView) itemView.findViewById(R.id.image);
			this.textCategoryName = (TextView) itemView.findViewById(R.id.text_category_name);
			this.textProviderName = (TextView) itemView.findViewById(R.id.text_provider_name);
			this.textRegions = (TextView) itemView.findViewById(R.id.text_regions);
		}
	}

	/**
	 * Binds rows to the merged results and acts as the click target for each row.
	 */
	private class SearchResultAdapter extends RecyclerView.Adapter implements
			OnRecyclerItemClickListener<ProviderSearchResult>
	{
		private ArrayList<ProviderSearchResult> data;

		public SearchResultAdapter(ArrayList<ProviderSearchResult> data)
		{
			this.data = data;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(
				ViewGroup parent,
				int viewType)
		{

			return new SearchResultHolder(LayoutInflater
					.from(parent.getContext())
					.inflate(
							R.layout.payments_list_item_search_result,
							parent,
							false));
		}

		@Override
		public void onBindViewHolder(
				RecyclerView.ViewHolder holder,
				int position)
		{
			ProviderSearchResult resultItem = data.get(position);
			SearchResultHolder searchResultHolder = (SearchResultHolder) holder;

			// Provider rows show the category, name, regions and icon; the top divider is visible
			// only on the first row.
			if (resultItem.paymentProvider != null)
			{
				searchResultHolder.textCategoryName.setText(resultItem.paymentProvider.getCategoryName());
				searchResultHolder.textProviderName.setText(resultItem.paymentProvider.getName());
				searchResultHolder.textRegions.setText(resultItem.regions);
				searchResultHolder.viewDividerTop.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

				String url = resultItem.paymentProvider.getImage();
				// With no URL the icon is cleared, because a recycled holder may still show the
				// previous row's image.
				if (url != null && !url.isEmpty())
				{
					imageWebService.loadImage(searchResultHolder.image, url, ImageType.Image);
				}
				else
				{
					searchResultHolder.image.setImageDrawable(null);
				}
			}
			else
			{
				// Dynamic-operation rows clear the category, regions and image explicitly, since
				// holders are reused across both kinds of row.
				searchResultHolder.textCategoryName.setText(null);
				searchResultHolder.textProviderName.setText(resultItem.dynamicOperation.getLabel());
				searchResultHolder.textRegions.setText(null);
				searchResultHolder.viewDividerTop.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
				searchResultHolder.image.setImageDrawable(null);
			}

			// A new listener is attached on each bind so that the click carries the item currently
			// bound to this holder.
			searchResultHolder.view.setOnClickListener(
					new OnRecyclerItemViewClickListener<ProviderSearchResult>(this, resultItem));
		}

		@Override
		public int getItemCount()
		{
			return data.size();
		}

		@Override
		public void onRecyclerItemClick(View v, ProviderSearchResult data)
		{
			// A provider takes precedence, and a row with neither field set does nothing.
			if (data.paymentProvider != null)
			{
				startPaymentFragment(data.paymentProvider);
			}
			else if (data.dynamicOperation != null)
			{
				startDynamicOperation(data.dynamicOperation);
			}
		}
	}

	/**
	 * Carries the pair of lists that zip combines from the two searches.
	 */
	class SearchRequestResult
	{
		private List<PaymentProvider> paymentProviders;
		private List<DynamicOperation> dynamicOperations;

		public List<PaymentProvider> getPaymentProviders()
		{
			return paymentProviders;
		}

		public void setPaymentProviders(List<PaymentProvider> paymentProviders)
		{
			this.paymentProviders = paymentProviders;
		}

		public List<DynamicOperation> getDynamicOperations()
		{
			return dynamicOperations;
		}

		public void setDynamicOperations(List<DynamicOperation> dynamicOperations)
		{
			this.dynamicOperations = dynamicOperations;
		}
	}
}
