/*
 * Drives a screen where the selected images are rotated or flipped and then saved to storage. Edit
 * taps change transform state held on MainViewModel and call saveAndRefresh, which reapplies the
 * transforms and refreshes a horizontal, page-snapping list of the images. The save menu item
 * opens a confirmation dialog; on Yes the images are written by an IO coroutine stored in
 * MainFragment.job. Meanwhile, LiveData observers move the progress bar, and a second coroutine
 * polls the saved and total counts before showing a final dialog. The listeners and coroutines
 * coordinate through MainViewModel flags such as saveCancelled, saveMenuEnabled and isSaved.
 */
package com.gmail.labofpc.velvera

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.velvera.viewmodel.MainViewModel
import app.velvera.image.tools.binding.FragmentImageEditBinding
import app.ui.ImagePickerAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImageEditFragment : Fragment() {

    /**
     * Set in onPrepareOptionsMenu and read by CancelSaveListener, so the options menu must be
     * prepared before Cancel can be pressed.
     */
    private lateinit var menu : Menu
    /**
     * Filled in onCreateView; every later access uses !!, so it must not run before the view is
     * inflated.
     */
    private var binding: FragmentImageEditBinding? = null
    /**
     * Created in onViewCreated; saveAndRefresh and the mode 1 observer call notifyDataSetChanged
     * on it, so they depend on the view having been created.
     */
    private lateinit var adapterImagePicker: ImagePickerAdapter


    companion object {
        private const val TAG = "ImageEditFragment"
        /**
         * Reapplies the transforms after an edit tap. With showAllImages it applies every
         * transform, otherwise only the last one. An OutOfMemoryError restarts MainActivity with
         * the OutOfMemoryCode extra instead of crashing. The adapter is refreshed in both cases.
         */
        @JvmStatic
        fun saveAndRefresh(fragment: ImageEditFragment) {
            try{
                if(MainViewModel.showAllImages){
                    MainViewModel().applyTransforms()
                }else{
                    MainViewModel().applyLastTransform()
                }
            }catch(oomError: OutOfMemoryError){
                Log.i(TAG,"Exception $oomError thrown")
                val intentMain = Intent(fragment.context, MainActivity::class.java)
                intentMain.putExtra("OutOfMemoryCode", "OutOfMemoryValue")
                fragment.startActivity(intentMain)
            }
            fragment.adapterImagePicker.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so onCreateOptionsMenu and onOptionsItemSelected are called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.saveimage_menu, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentImageEditBinding.inflate(inflater, container, false)
        // Both observers are bound to viewLifecycleOwner, so they stop once the view is destroyed.
        // Mode 0 drives the save progress and mode 1 refreshes the image list.
        MainViewModel.savedCount.observe(viewLifecycleOwner,SaveCounterObserver(0,this))
        MainViewModel.notifyCount.observe(viewLifecycleOwner,SaveCounterObserver(1,this))
        val actionBar = (activity as AppCompatActivity).supportActionBar
        actionBar?.let { it.title = "Editing | ${MainViewModel.totalCount.value} Images Selected" }
        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // The running save job is cancelled before the shared state is reset, so the coroutine
        // does not outlive this screen. Both branches do the same thing.
        if(MainViewModel.showAllImages) {
            if (MainFragment.job.isActive)
                MainFragment.job.cancel()
            Log.i(TAG,"Job is cancelled, should not crash")
        } else if(!MainViewModel.showAllImages) {
            if (MainFragment.job.isActive)
                MainFragment.job.cancel()
            Log.i(TAG,"Job is cancelled, should not crash")
        }
        MainViewModel().reset()
    }

    /**
     * The save path works in two steps. The first coroutine only shows the confirmation dialog, so
     * join returns once the dialog is up, not once saving ends. The polling loop on IO then does
     * the real waiting.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        item.let { when(it.itemId){
            R.id.menu_save -> {
                //vibrate when save option is selected in menu
                vibrateFor(3)
                //disable the save menu item to avoid multiple taps
                it.isEnabled = false
                //reset the cancel flag
                MainViewModel.saveCancelled = false
                //ask for confirmation on the main thread
                val job = GlobalScope.launch(Dispatchers.Main){
                    Log.i(TAG,"Global Scope started: Should start saving now")
                    save()
                }
                GlobalScope.launch(Dispatchers.IO){
                    job.join()
                    Log.i(TAG,"Job Join")
                    //join imposes the order
                    if(MainViewModel.savedCount.value!! < MainViewModel.totalCount.value!!) {
                        // This polls every 500 ms until savedCount reaches totalCount or
                        // the cancel dialog sets saveCancelled. Both LiveData values must already
                        // hold a value here, or the !! throws.
                        while (MainViewModel.savedCount.value!! < MainViewModel.totalCount.value!!) {
                            //if user clicks cancel mid save, skip the wait for the job complition
                            if(MainViewModel.saveCancelled){
                                break
                            }
                            delay(500L)
                            Log.i(TAG, "delaying before after save")
                        }
                    }
                    Log.i(TAG,"Saved: ${MainViewModel.savedCount} + Total: ${MainViewModel.totalCount}")
                    Log.i(TAG, "Wait complete. Now starting after save")
                    Log.i(TAG,"Is save complete? ${MainViewModel.isSaved}")
                    // Final dialog appears only when the save reported completion and at least one
                    // image was saved; after a Cancel with nothing saved, it is skipped.
                    if(MainViewModel.isSaved && MainViewModel.savedCount.value!=0) {
                            //dialogs and views are touched on the main thread
                            withContext(Dispatchers.Main) {
                                afterSave()
                            }
                    }
                }
                return true
            }
            else -> return false
        }}
    }

    /**
     * Only ever enables the save item. Disabling happens in onOptionsItemSelected when save is
     * tapped.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        this.menu = menu
        if(MainViewModel.saveMenuEnabled) {
            val  saveMenuItem =  menu.findItem(R.id.menu_save)
            saveMenuItem.isEnabled = true
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Throws if the fragment has no context at this point.
        adapterImagePicker = context?.let { ImagePickerAdapter(it) }!!
        binding!!.ivRecyclerView.adapter = adapterImagePicker
        // The snap helper with a horizontal LinearLayoutManager makes the list page one image at a
        // time.
        val pagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(binding!!.ivRecyclerView)
        binding!!.ivRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false)
        // The numbers 0 to 3 tell the shared listener class which button was tapped.
        binding!!.btnRotateLeft.setOnClickListener(app.ui.EditOptionClickListener(0,this))
        binding!!.btnRotateRight.setOnClickListener(app.ui.EditOptionClickListener(1,this))
        binding!!.btnFlipHorizontal.setOnClickListener(app.ui.EditOptionClickListener(2,this))
        binding!!.btnFlipVertical.setOnClickListener(app.ui.EditOptionClickListener(3,this))
    }

    /**
     * Runs on the IO coroutine started by StartSaveListener. showAllImages chooses between saving
     * every image and saving a single one. The OutOfMemoryError fallback matches saveAndRefresh.
     */
    private suspend fun actualSave(){
        delay(1)
        this.context?.let {
            try{
                if(MainViewModel.showAllImages) {
                    MainViewModel().saveImage(it)
                } else {
                    MainViewModel().saveSingleImage(it)
                }
                Log.i(TAG,"isSaveComplete: ${MainViewModel.isSaved}")
            }
            catch(oomError: OutOfMemoryError){
                Log.i(TAG,"Exception $oomError is thrown")
                // Started through the context taken above: the fragment may be detached by now
                val intentMain = Intent(it, MainActivity::class.java)
                intentMain.putExtra("OutOfMemoryCode", "OutOfMemoryValue")
                it.startActivity(intentMain)
            }
        }

    }

    /**
     * Runs on the main thread via withContext, because it changes views and shows a dialog. The
     * dialog cannot be dismissed, so the user must pick one of its two buttons.
     */
    private suspend fun afterSave(){
        binding!!.lpSave.visibility = View.GONE
        binding!!.tvSavedImageCounter.visibility = View.GONE
        delay(100L)
        this.context?.let {
            MaterialAlertDialogBuilder(it).run {
                setTitle("All Images are saved to:")
                setMessage("\n/Pictures/VelveRa")
                setIcon(R.drawable.ic_alert)
                setCancelable(false)
                setPositiveButton("Flip More!",FlipMoreOrExitListener(0,this@ImageEditFragment))
                setNegativeButton("Exit App",FlipMoreOrExitListener(1,this@ImageEditFragment))
            }.show()
        }
    }

    /**
     * Called on the main coroutine. Because the dialog is not cancelable, the user must press Yes,
     * which starts the save, or Cancel, which sets saveCancelled. Either way the polling loop in
     * onOptionsItemSelected can end.
     */
    private suspend fun save() {
        delay(1)
        context?.let {
            MaterialAlertDialogBuilder(it).run {
                setTitle("Saving all your Images...")
                setMessage("\nAre you sure?")
                setIcon(R.drawable.ic_alert)
                setCancelable(false)
                setPositiveButton("Yes",StartSaveListener(this@ImageEditFragment))
                setNegativeButton("Cancel",CancelSaveListener(this@ImageEditFragment))
            }.show()
        }
    }

    /**
     * JvmOverloads also generates a no-argument overload for Java callers. Edits use level 1 and
     * the save and exit actions use 3.
     */
    @JvmOverloads
    fun vibrateFor(level : Int = 1) {
        this.context?.let { MainViewModel().vibrate(it,level) }
        }

    private class StartSaveListener(private val fragment: ImageEditFragment): DialogInterface.OnClickListener{

        /**
         * Hides the image list and disables the edit buttons so the images cannot be changed while
         * saving. It then shows the progress bar and counter, which the mode 0 observer updates.
         */
        override fun onClick(dialog: DialogInterface?, which: Int) {

            fragment.vibrateFor()
            Log.i(TAG,"Progress bar should be visible at this point")
            fragment.binding!!.apply {
                ivRecyclerView.visibility = View.GONE
                btnFlipVertical.isEnabled = false
                btnFlipHorizontal.isEnabled = false
                btnRotateRight.isEnabled = false
                btnRotateLeft.isEnabled = false
                lpSave.visibility = View.VISIBLE
                tvSavedImageCounter.visibility = View.VISIBLE
                Log.i(TAG,"Starting to save images now")
                // Stored in MainFragment.job so onDestroy can cancel it.
                MainFragment.job = GlobalScope.launch(Dispatchers.IO) {
                    fragment.actualSave()
                }
            }
        }
    }

    private class CancelSaveListener(private val fragment: ImageEditFragment): DialogInterface.OnClickListener{

        override fun onClick(dialog: DialogInterface?, which: Int) {

            // Read by the polling loop, which breaks on its next 500 ms check.
            MainViewModel.saveCancelled = true
            //show the save button again
            MainViewModel.saveMenuEnabled = true
            // Calls onPrepareOptionsMenu directly with the stored menu, so the save item is
            // re-enabled at once.
            fragment.onPrepareOptionsMenu(fragment.menu)

        }
    }

    private class EditOptionClickListener(private val mode: Int, private val fragment: ImageEditFragment) : View.OnClickListener{

        /**
         * Rotations add to the shared angle: left adds 270, a quarter turn the other way modulo
         * 360. For example, 0 becomes 270 after left, then 360 after right. Flips toggle their
         * flag, so two taps cancel out. The button is re-enabled before saveAndRefresh runs and
         * again at the end. Any mode outside 0 to 3 throws.
         */
        override fun onClick(view: View?) {
            //avoid multiple taps in quick succession
            view?.isEnabled = false
            when(mode) {
                0 -> {
                    fragment.vibrateFor()
                    MainViewModel.angle += 270F
                    view?.isEnabled = true
                    Log.i(TAG,"rotate_left clicked")
                    saveAndRefresh(fragment)
                }
                1 -> {
                    fragment.vibrateFor()
                    MainViewModel.angle += 90F
                    view?.isEnabled = true
                    Log.i(TAG,"rotate_right clicked")
                    saveAndRefresh(fragment)
                }
                2 -> {
                    fragment.vibrateFor()
                    MainViewModel.flipH = !MainViewModel.flipH
                    view?.isEnabled = true
                    Log.i(TAG,"flip_horizontal clicked")
                    saveAndRefresh(fragment)
                }
                3 -> {
                    fragment.vibrateFor()
                    MainViewModel.flipV = !MainViewModel.flipV
                    view?.isEnabled = true
                    Log.i(TAG,"flip_vertical clicked")
                    saveAndRefresh(fragment)
                }
                else -> {
                    throw NullPointerException()
                }
            }
            view?.isEnabled = true
        }
    }

    private class FlipMoreOrExitListener(private val mode : Int,private val fragment: ImageEditFragment): DialogInterface.OnClickListener{

        /**
         * Mode 0 returns to the main fragment, but only while the fragment still has a view. Mode
         * 1 sends the task to the background and finishes the activity. Any other mode throws.
         */
        override fun onClick(dialog: DialogInterface?, which: Int) {
            when(mode){
                0 -> {
                    fragment.vibrateFor()
                    val localView = fragment.view
                    localView?.let {
                        val navController = it.findNavController()
                        navController.navigate(R.id.action_imageEditFragment_to_mainFragment, null, null)
                    }
                }
                1 -> {
                    fragment.vibrateFor(3)
                    fragment.activity?.moveTaskToBack(true)
                    fragment.activity?.finish()
                }
                else -> throw NullPointerException()
            }
        }
    }

    private class SaveCounterObserver(private val mode: Int, private val fragment: ImageEditFragment): Observer<Int>{

        /**
         * Mode 0 turns the saved count into a percentage of totalCount. For example, 3 saved of 12
         * gives 3*100/12 = 25, and the counter reads Flipped 3 / 12. Integer division rounds down,
         * so 1 of 3 shows 33. Any other mode throws.
         */
        override fun onChanged(newSavedValue: Int) {
            //on data set changed update image count
            when(mode){
                0 -> {
                    newSavedValue.let {
                        if(it==1){
                            //set parameters of progress indicator
                            Log.i(TAG,"Set progress: Save = ${MainViewModel.savedCount.value} Total = ${MainViewModel.totalCount.value}")
                            fragment.binding!!.lpSave
                                .setProgressCompat((it * 100) / MainViewModel.totalCount.value!!,true)
                        }
                        Log.i(TAG,"Update progress: Save = ${MainViewModel.savedCount.value} Total = ${MainViewModel.totalCount.value}")
                        // The non-zero total check keeps the percentage from dividing by zero.
                        // Counts below 1 leave the bar and text unchanged.
                        if(MainViewModel.totalCount.value!=0 && it >= 1){
                            fragment.binding!!.lpSave
                                .setProgressCompat((it * 100) / MainViewModel.totalCount.value!!,true)
                            fragment.binding!!.tvSavedImageCounter.text = "Flipped $it / ${MainViewModel.totalCount.value}"
                        }
                    }
                }
                1 -> {
                    Log.i(TAG,"Live data adapter update")
                    newSavedValue.let {
                        // Only the values 1 and 2 refresh the list; any other value of notifyCount
                        // is ignored here.
                        if (it == 1||it==2) {
                            //notify only if actual flip occurs (more than referencing)
                            fragment.adapterImagePicker.notifyDataSetChanged()
                        }
                    }
                }
                else -> throw NullPointerException()
            }
        }


    }

}
