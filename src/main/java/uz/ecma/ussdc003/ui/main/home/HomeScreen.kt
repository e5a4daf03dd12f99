/*
 * Builds the home screen: a horizontal list of operators, six category cards, and buttons that
 * dial the selected operator's internet and balance USSD codes. Tapping an operator hands its id
 * to the view model. The view model's operators, renderView and error streams drive the rest:
 * filling the list and choosing the current operator, recoloring the screen, or closing the app.
 * Colors in listColor are looked up by operator id minus one, so ids must run from 1 to
 * listColor.size. The current operator is read from the injected CurrentOperator whenever a dial
 * button is pressed.
 */
package uz.ecma.ussdc003.ui.main.home

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import javax.inject.Inject

import uz.ecma.domain.models.Operator
import uz.ecma.domain.models.enams.Language
import uz.ecma.domain.repository.CurrentOperator
import uz.ecma.ussdc003.R
import uz.ecma.ussdc003.ui.adapters.RCompanyAdapter
import uz.ecma.ussdc003.ui.base.BaseScreen
import uz.ecma.ussdc003.ui.main.MainActivity
import uz.ecma.ussdc003.util.RunUssd
import uz.ecma.ussdc003.util.myLog
import uz.ecma.ussdc003.viewmodles.ViewModelProvideFactory

class HomeScreen : BaseScreen(R.layout.fragment_home) {

    /**
     * Passed to the adapter along with listColor.
     */
    @Inject
    lateinit var images: List<Bitmap>

    /**
     * Indexed by operator id minus one: id 1 uses listColor[0], id 3 uses listColor[2]. An id
     * above the list size throws.
     */
    @Inject
    lateinit var listColor: List<Int>

    @Inject
    lateinit var language: Language

    @Inject
    lateinit var currentOperator: CurrentOperator

    @Inject
    lateinit var provideFactory: ViewModelProvideFactory

    private lateinit var rAdapter: RCompanyAdapter

    private lateinit var progress: ProgressBar
    private lateinit var hideImage: AppCompatImageView

    /**
     * Assigned in onViewCreate after the adapter is built. The adapter callback only reads it on a
     * tap, so by then it is set.
     */
    lateinit var homeViewModel: HomeViewModel

    private var rowId = 0
    private var operators = arrayListOf<Operator>()

    override fun onViewCreate(view: View, savedInstanceState: Bundle?) {
        hideImage = view.findViewById(R.id.hide_screen_view)
        progress = view.findViewById(R.id.progress_home)

        requireView().findViewById<TextView>(R.id.textView1).text =
            getString(R.string.internet_paketlar)
        requireView().findViewById<TextView>(R.id.textView2).text = getString(R.string.ussd_kodlar)
        requireView().findViewById<TextView>(R.id.textView3).text = getString(R.string.tarif_rejalari)
        requireView().findViewById<TextView>(R.id.textView4).text = getString(R.string.xizmatlar)
        requireView().findViewById<TextView>(R.id.textView5).text = getString(R.string.sms_to_plamlar)
        requireView().findViewById<TextView>(R.id.textView6).text = getString(R.string.daqiqa)
        requireView().findViewById<TextView>(R.id.textView14).text = getString(R.string.balance)
        requireView().findViewById<TextView>(R.id.textView15).text = getString(R.string.operator)
        requireView().findViewById<TextView>(R.id.textView16).text = getString(R.string.trafik)

        // The click callback requires a non-null operator id. It passes that id to the view model
        // and records the tapped position.
        rAdapter = RCompanyAdapter(requireContext(), images, listColor, currentOperator) { operator, position ->
            homeViewModel.setCurrentOperator(operator.id!!)
            rowId = position
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerViewHome).apply {
            // Horizontal and not reversed, so the operators scroll left to right.
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = rAdapter
        }
        homeViewModel =
            ViewModelProvider(this, provideFactory)[HomeViewModel::class.java]

        homeViewModel.operators.observe(viewLifecycleOwner, operatorObserver)
        // This observer is bound to the fragment's own lifecycle, unlike the other two, which are
        // bound to viewLifecycleOwner.
        homeViewModel.renderView.observe(this, renderView)

        // The overlay is shown once both observers are registered. It is hidden either by the
        // first non-empty operator list or by the error dialog.
        showProgress()

        // Without the operators the app cannot work, so any error that loading them reports
        // (no network, a timeout, a server error) closes it after the user confirms
        homeViewModel.error.observe(viewLifecycleOwner) {
            hideProgress()
            val alertDialog = AlertDialog.Builder(requireContext())
            alertDialog.setMessage(R.string.check_network_connection)
            // finish() is called before dismiss(), so the activity begins closing while the dialog
            // is still on screen.
            alertDialog.setPositiveButton("OK") { dialog, _ ->
                requireActivity().finish()
                dialog.dismiss()
            }
            // Not cancelable, so back presses and outside taps cannot dismiss it; only OK closes
            // it.
            alertDialog.setCancelable(false)
            alertDialog.show()
        }

        requireView().findViewById<CardView>(R.id.internet_view).setOnClickListener {
            findNavController().navigate(R.id.action_navigation_home_to_internetScreen)
        }
        requireView().findViewById<CardView>(R.id.ussd_view).setOnClickListener {
            findNavController().navigate(R.id.action_navigation_home_to_ussdCodesScreen)
        }
        requireView().findViewById<CardView>(R.id.tarif_view).setOnClickListener {
            findNavController().navigate(R.id.action_navigation_home_to_tariffPlansScreen)
        }
        requireView().findViewById<CardView>(R.id.xizmatlar_view).setOnClickListener {
            findNavController().navigate(R.id.action_navigation_home_to_serviceCategoryScreen)
        }
        requireView().findViewById<CardView>(R.id.sms_view).setOnClickListener {
            findNavController().navigate(R.id.action_navigation_home_to_smsPackagesScreen)
        }
        requireView().findViewById<CardView>(R.id.daqiqa_view).setOnClickListener {
            findNavController().navigate(R.id.action_navigation_home_to_daqiqaCategoryScreen)
        }
        requireView().findViewById<LinearLayout>(R.id.internetBtnHome).setOnClickListener {
            // On API 23 and up with at least one detected SIM, the code is dialed through the slot
            // that matches the operator's name. Otherwise it falls back to a plain call with no
            // slot. A current operator with a non-null name must already be set, or the !! calls
            // throw.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !homeViewModel.simCards.simCards.isEmpty()) {
                if (homeViewModel.simCards.isHave(currentOperator.getOperator()!!.name!!)) {
                    // getSlotNumber is looked up by the same operator name that isHave just
                    // matched.
                    RunUssd.newCall(requireContext(), currentOperator.getOperator()!!.networkUssd, homeViewModel.simCards.getSlotNumber(currentOperator.getOperator()!!.name!!))
                } else {
                    // Shown when SIMs are detected but none belongs to the selected operator;
                    // nothing is dialed.
                    Toast.makeText(requireContext(), "Sizning telefoningizda ${currentOperator.getOperator()!!.name} sim kartasi mavjud emas", Toast.LENGTH_SHORT).show()
                }
            } else {
                RunUssd.call(requireContext(), currentOperator.getOperator()!!.networkUssd)
            }
        }
        requireView().findViewById<LinearLayout>(R.id.balansBtnHome).setOnClickListener {
            // Follows the same slot and fallback logic as the internet button, but dials the
            // balance code instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !homeViewModel.simCards.simCards.isEmpty()) {
                if (homeViewModel.simCards.isHave(currentOperator.getOperator()!!.name!!)) {
                    RunUssd.newCall(requireContext(), currentOperator.getOperator()!!.balansUssd, homeViewModel.simCards.getSlotNumber(currentOperator.getOperator()!!.name!!))
                } else {
                    Toast.makeText(requireContext(), "Sizning telefoningizda ${currentOperator.getOperator()!!.name} sim kartasi mavjud emas", Toast.LENGTH_SHORT).show()
                }
            } else {
                RunUssd.call(requireContext(), currentOperator.getOperator()!!.balansUssd)
            }
        }
        requireView().findViewById<LinearLayout>(R.id.cabinetBtnHome).setOnClickListener {
            // Navigates straight to a destination id rather than through an action from home.
            findNavController().navigate(R.id.contactScreen)
        }
    }

    private val operatorObserver = Observer<ArrayList<Operator>> {
        // An empty list is ignored, so the progress overlay stays visible until a non-empty list
        // or a loading error arrives.
        if (it.isEmpty()) return@Observer
        hideProgress()
        // Stores a copy of the list, so later changes to the emitted list do not affect it.
        this.operators = ArrayList(it)
        // Sets the adapter on the RecyclerView again on every emission before the new list is
        // submitted.
        requireView().findViewById<RecyclerView>(R.id.recyclerViewHome).apply {
            adapter = rAdapter
        }

        rAdapter.submitList(it)
        // Forces a full rebind after submitList, so every row redraws even if the diff finds no
        // changes.
        rAdapter.notifyDataSetChanged()
        myLog(it.size.toString())
        // With no stored operator, the first one in the list becomes current: for example, ids [2,
        // 1, 3] select 2. Otherwise the stored operator's id is sent again.
        if (currentOperator.getOperator() == null) {
            homeViewModel.setCurrentOperator(it[0].id!!)
        } else {
            homeViewModel.setCurrentOperator(currentOperator.getOperator()?.id!!)
        }
    }

    private val renderView = Observer<Operator> { operator ->
        (activity as MainActivity).changeUI(listColor[operator.id!! - 1], operator)
        val likeFlag = ContextCompat.getDrawable(requireContext(), R.drawable.ic_likeflag)
        val rvBackground = ContextCompat.getDrawable(requireContext(), R.drawable.rv_background)
        // Only the wrapped copies are tinted. The unwrapped likeFlag and rvBackground are what
        // setBackground receives.
        val wrappedLikeFlag = DrawableCompat.wrap(likeFlag!!)
        DrawableCompat.setTint(wrappedLikeFlag, listColor[operator.id!! - 1])
        val wrappedRvBackground = DrawableCompat.wrap(rvBackground!!)
        DrawableCompat.setTint(wrappedRvBackground, listColor[operator.id!! - 1])
        // The same likeFlag instance is set on all six image views, so they share one drawable.
        setBackground(likeFlag, requireView().findViewById(R.id.imageView3))
        setBackground(likeFlag, requireView().findViewById(R.id.imageView4))
        setBackground(likeFlag, requireView().findViewById(R.id.imageView5))
        setBackground(likeFlag, requireView().findViewById(R.id.imageView6))
        setBackground(likeFlag, requireView().findViewById(R.id.imageView7))
        setBackground(likeFlag, requireView().findViewById(R.id.imageView8))
        // The toolbar background is rvBackground, which uses the same color index as the flags.
        setBackground(rvBackground, requireView().findViewById(R.id.bottomToolbarMainHome))

        // Rebinds every row so the list redraws after the operator change.
        rAdapter.notifyDataSetChanged()
    }

    /**
     * Hides both the spinner and the covering image, together with showProgress below.
     */
    fun hideProgress() {
        progress.visibility = View.GONE
        hideImage.visibility = View.GONE
    }

    fun showProgress() {
        progress.visibility = View.VISIBLE
        hideImage.visibility = View.VISIBLE
    }

    /**
     * Sets the view's background layer, not its image source.
     */
    private fun setBackground(d: Drawable, imageView: AppCompatImageView) {
        imageView.background = d
    }

    override fun onResume() {
        super.onResume()
        // Rebinds all rows each time the screen returns to the foreground; rAdapter is already set
        // by onViewCreate at that point.
        rAdapter.notifyDataSetChanged()
    }
}
