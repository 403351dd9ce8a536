/*
 * Shows the user's payment sources as pager pages, one per matching storage selector module, so a
 * default payment instrument can be chosen. Once the view exists, the fragment ties the presenter
 * to its lifecycle, finds the pager and tab layout, and then builds the adapter. The adapter is
 * built from the presenter's required source types, its money storage and the presenter itself as
 * the selection listener. switchDefaultInstrument passes a chosen instrument to the adapter and
 * does nothing before init has built it.
 */
package ru.garvefen.mobilebank.android.fragment.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.garratro.android.pdk.presenter.interfaces.CommonPresenter
import com.garratro.android.pdk.presenter.view.ProgressDialog
import com.garratro.inputs.dto.StorageSelector
import com.garratro.inputs.dto.StorageSelectorTypes
import com.google.android.material.tabs.TabLayout
import javax.inject.Inject
import ru.garvefen.mobilebank.android.R
import ru.garvefen.mobilebank.android.modulity.facilities.defaultpayment.DefaultSourceListPagerAdapter
import ru.garvefen.mobilebanksdk.dto.item.DefaultPaymentInstrument
import ru.garvefen.mobilebanksdk.fragments.dagger.DaggerCommonFragment
import ru.garvefen.mobilebanksdk.modulity.ModulesManager
import ru.garvefen.mobilebanksdk.modulity.module.StorageSelectorUser

class DefaultPaymentSettingFragment : DaggerCommonFragment(), DefaultPaymentSettingContract.View {

  @Inject
  lateinit var presenter: DefaultPaymentSettingContract.Presenter

  private lateinit var pager: ViewPager
  private lateinit var slidingTabLayout: TabLayout
  private var adapter: DefaultSourceListPagerAdapter? = null
  private var progressDialog: ProgressDialog? = null

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The cast requires the injected presenter to also be a CommonPresenter, or a
    // ClassCastException is thrown here.
    acceptToLifecycle(presenter as CommonPresenter)
    pager = view.findViewById(R.id.pager)
    slidingTabLayout = view.findViewById(R.id.sliding_tabs)
    // init must run after both views are found, since it sets the pager's adapter and configures
    // the tabs.
    init()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_payment_resource_layout, container, false)
  }

  private fun init() {
    adapter = DefaultSourceListPagerAdapter(
      fragmentManager!!,
      prepareAvailableStorageSelector(presenter.createRequiredSources()),
      presenter.createMoneyStorage(),
      false,
      StorageSelector.Style.NORMAL,
      presenter
    )
    pager.adapter = adapter
    // The tab strip is shown only for two or more pages; with zero or one page it is hidden.
    if (adapter!!.count > 1) {
      slidingTabLayout.setupWithViewPager(pager)
    } else {
      slidingTabLayout.visibility = View.GONE
    }
    progressDialog?.dismiss()
  }

  /**
   * Modules keep the order ModulesManager returns them in; with required types [A], a module of
   * [A, B] is kept and one of [C] is dropped.
   */
  private fun prepareAvailableStorageSelector(requiredSources: List<StorageSelectorTypes>): List<StorageSelectorUser> {
    val selectedStorageSelectorUser = mutableListOf<StorageSelectorUser>()
    for (storageSelectorUser in ModulesManager.getModules(StorageSelectorUser::class.java)) {
      // A module is added once if any of its types is found in requiredSources, so a module with
      // two matching types appears once.
      for (item in storageSelectorUser.types) {
        if (requiredSources.contains(item)) {
          selectedStorageSelectorUser.add(storageSelectorUser)
          break
        }
      }
    }
    return selectedStorageSelectorUser
  }

  override fun switchDefaultInstrument(instrument: DefaultPaymentInstrument) {
    adapter?.updateSelectedDefaultPayment(instrument)
  }
}
