/*
 * Gives activation pages a shared skeleton. onCreateView inflates the subclass layout and looks up
 * three optional text views; onViewCreated then reads the arguments, builds the presenter and
 * starts the activation, in that order. The presenter reports back through the IActivatorView
 * methods, which write the step, countdown and tip texts. The failure-navigation methods do
 * nothing here, so subclasses override the ones they need.
 */
package com.tuya.smart.activator.ui.body.ui.fragment.basepage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.tuya.smart.activator.ui.body.R
import com.tuya.smart.activator.ui.body.ui.contract.presenter.BaseActivatorPresenter
import com.tuya.smart.activator.ui.body.ui.contract.view.IActivatorView
import com.tuya.smart.activator.ui.body.ui.data.enum_.BleWifiOrAPErrorCode

/**
 * The activation page of a partner pairing (FT, YM): reads its arguments (initBundle), makes its
 * presenter (providePresenter) and starts it; the presenter moves the steps, counts down and shows
 * a failure. Written from its subclasses' use (FTDeviceActivatorFragment, YMDeviceActivatorFragment).
 */
abstract class BaseActivatorPageFragment<P : BaseActivatorPresenter> : Fragment(), IActivatorView {

    /**
     * Null until onViewCreated, and stays null if providePresenter returns null; then nothing is
     * started or destroyed.
     */
    protected var presenter: P? = null
    /**
     * Nullable because findViewById returns null when the subclass layout lacks the id; the
     * updates below then do nothing.
     */
    private var stepView: TextView? = null
    private var progressView: TextView? = null
    private var tipView: TextView? = null

    abstract fun fromScanQR(): Boolean

    abstract fun providePresenter(): P?

    abstract fun getLayoutResId(): Int

    abstract fun onceSkipToTow(): Boolean

    abstract fun needWifiTip(): Boolean

    open fun initBundle(bundle: Bundle?) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(getLayoutResId(), container, false)
        stepView = view.findViewById(R.id.activator_progress_step)
        progressView = view.findViewById(R.id.activator_progress_time)
        tipView = view.findViewById(R.id.activator_progress_tip)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments are read first, so needWifiTip and providePresenter can depend on them.
        initBundle(arguments)
        // The Wi-Fi tip fills the step line until the presenter's first step update replaces it.
        if (needWifiTip()) stepView?.text = getString(R.string.activator_progress_wifi_tip)
        presenter = providePresenter()
        // Starting after the view exists means the view callbacks can already reach the text
        // views.
        presenter?.startConfig()
    }

    override fun onDestroy() {
        // The presenter is released when the fragment is destroyed, not when its view is.
        presenter?.onDestroy()
        super.onDestroy()
    }

    override fun updateToStepOne() { stepView?.text = getString(R.string.activator_progress_step_one) }

    override fun updateToStepTwo() { stepView?.text = getString(R.string.activator_progress_step_two) }

    override fun updateToStepThree() { stepView?.text = getString(R.string.activator_progress_step_three) }

    /**
     * The value is shown as a plain number: 95 shows as "95".
     */
    override fun updateProgress(progress: Long) { progressView?.text = progress.toString() }

    override fun showFailureTip(tip: String) { tipView?.text = tip }

    /**
     * Empty by default, so a subclass that does not override it shows no failure page.
     */
    override fun showFailurePage(mode: Int) {}

    override fun jumpToBleWifiOtherPage(errorCode: BleWifiOrAPErrorCode) {}

    override fun jumpToBleWifiNoRouterPage(errorCode: BleWifiOrAPErrorCode) {}

    override fun showMeshGwConfigFailureView() {}

    override fun showQRCodeConfigFailureView() {}

    override fun showSingleBleConfigFailureView() {}
}
