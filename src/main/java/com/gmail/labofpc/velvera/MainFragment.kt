/*
 * Runs the start screen of an image flow. A floating button checks the storage permissions, then
 * opens the system image picker, and the picked URIs are stored in shared MainViewModel state
 * before the app navigates to the edit screen. onCreateView builds the FabBinding, passes the
 * cache directory to CacheUtils.clear, requests permissions and copies the haptics preference.
 * onViewCreated resets the view model and wires the button. onActivityResult collects the URIs,
 * starts a GlobalScope job to decode them and navigates straight away, without waiting for that
 * job.
 */
package com.gmail.labofpc.velvera

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.view.menu.MenuBuilder
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.ui.NavigationUI

import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.FloatingActionButton

import app.theme.binding.FabBinding
import app.velvera.prefs.CacheUtils
import app.theme.prefs.PreferenceStore
import app.velvera.viewmodel.MainViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import java.io.File

class MainFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; the !! uses in onCreateView and
     * onViewCreated rely on running inside that window.
     */
    var binding: FabBinding? = null

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker, or another request code such as the permission code 101, lands in
        // the logging else branch.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_IMG && data != null) {
            val uri = data.data
            val clipData = data.clipData
            // With multiple selection the picks arrive in clipData, and a single pick arrives in
            // data.data; when both are present, clipData wins and data.data is ignored.
            if (clipData != null) {
                Log.i("MainFragment", "ClipData numImages ${clipData.itemCount}: $clipData")
                for (i in 0 until clipData.itemCount) {
                    val item = clipData.getItemAt(i)
                    val itemUri = item.uri
                    // The list is only appended to here, so picks add to whatever is already
                    // stored.
                    MainViewModel.selectedUris.add(itemUri)
                }
            } else if (uri != null) {
                Log.i("MainFragment", "data: $uri")
                MainViewModel.selectedUris.add(uri)
            }
            // For example, picking 3 images into an empty list sets totalCount to 3.
            MainViewModel.totalCount.value = MainViewModel.selectedUris.size
            if (MainViewModel.showAllImages) {
                // The coroutine is not tied to the fragment's lifecycle, and assigning it to job
                // replaces the old reference without cancelling the old job.
                job = GlobalScope.launch(Dispatchers.IO) {
                    Log.i("MainFragment","Trying to convert image uri to bitmap")
                    // isActive is checked once, before the work starts, not during decoding.
                    if (this.isActive) {
                        // Only OutOfMemoryError is caught in this branch; other throwables escape
                        // the coroutine.
                        try {
                            // By the time the IO thread runs, the fragment may be detached;
                            // context is then null and nothing is decoded.
                            context?.let { MainViewModel().uriToBitmap(it) }
                        } catch (e: OutOfMemoryError) {
                            Log.i("MainFragment","Exception1 $e thrown")
                            // A detached fragment cannot start an activity: its context does, if any
                            context?.let {
                                val intent = Intent(it, MainActivity::class.java)
                                // MainActivity is started again with this extra, which marks the
                                // out-of-memory case.
                                intent.putExtra("OutOfMemoryCode", "OutOfMemoryValue")
                                it.startActivity(intent)
                            }
                        }
                    }
                }
            } else {
                job = GlobalScope.launch(Dispatchers.IO) {
                    Log.i("MainFragment","Trying to convert single image uri to bitmap")
                    if (this.isActive) {
                        // This branch catches Exception, and OutOfMemoryError is an Error rather
                        // than an Exception, so it is not caught here.
                        try {
                            context?.let { MainViewModel().loadSingleUri(it) }
                        } catch (e: Exception) {
                            Log.i("MainFragment","Exception $e thrown")
                            context?.let {
                                val oomIntent = Intent(it, MainActivity::class.java).putExtra("OutOfMemoryCode", "OutOfMemoryValue")
                                it.startActivity(oomIntent)
                            }
                        }
                    }
                }
            }
            Log.i("MainFragment", "Navigating to ImageEditFragment")
            // The edit screen can open before decoding finishes; with no view, no navigation
            // happens.
            view?.let {
                Navigation.findNavController(it).navigate(R.id.action_mainFragment_to_imageEditFragment, Bundle(), null)
            }
        } else {
            Log.i("MainFragment", "Did not get data from the launched activity")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu is never invoked.
        setHasOptionsMenu(true)
    }

    @SuppressLint("RestrictedApi")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.overflow_menu, menu)
        // Casting to the restricted MenuBuilder is what makes overflow icons visible; a menu of
        // another class would throw ClassCastException.
        val m: MenuBuilder = menu as MenuBuilder
        m.setOptionalIconsVisible(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Log.i("MainFragment", "onCreateView Started")
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_main, container, false)

        // Id of the first required view that is missing from the layout
        var missingId = R.id.cv_main_fragment
        // The card is looked up before the FAB, so the exception names the first of the two that
        // is missing.
        val cardView: MaterialCardView? = rootView.findViewById(R.id.cv_main_fragment)
        if (cardView != null) {
            missingId = R.id.fab_add_images
            val fab: FloatingActionButton? = rootView.findViewById(R.id.fab_add_images)
            if (fab != null) {
                // The cast assumes the layout's root is a FrameLayout.
                binding = FabBinding(rootView as FrameLayout, cardView, fab)

                Log.i("MainFragment", "Clearing cache")
                context?.let {
                    try {
                        val cacheDir: File = it.cacheDir
                        CacheUtils.clear(cacheDir)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }

                // requireContext throws if the fragment is not attached.
                requestPermissions(requireContext())

                val prefStore = context?.let { PreferenceStore(it) }
                prefStore?.let {
                    // The haptics preference is copied into vibrateEnabled on every view creation.
                    MainViewModel.vibrateEnabled = it.loadPrefBoolean("haptics")
                }
                return binding!!.root
            }
        }
        // Reached only when either required view is absent from the layout.
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
    }

    // Asks for the storage permissions that the picker needs, when they are not granted yet
    fun requestPermissions(context: Context) {
        val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // If either permission is missing, both are requested together.
        if (permissions.any { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }) {
            // The request is made through the activity, so the result goes to the activity's
            // callback rather than this fragment's.
            ActivityCompat.requestPermissions(requireActivity(), permissions, REQUEST_CODE_PERMISSIONS)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This drops the view references so the destroyed view hierarchy is not kept alive.
        binding = null

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The theme item navigates by destination id and always reports the item as handled.
        return if (id == R.id.theme) {
            Log.i("MainFragment","click on theme registered")
            view?.let {
                Navigation.findNavController(it).navigate(R.id.themeActivity, null)
            }
            true
        } else if (id == R.id.aboutFragment || id == R.id.appSettings) {
            val navController = Navigation.findNavController(requireView())
            // When NavigationUI cannot navigate for the item, the superclass decides.
            NavigationUI.onNavDestinationSelected(item, navController) || super.onOptionsItemSelected(item)

        } else {
            // Other items are reported as unhandled.
            false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.i("MainFragment", "onViewCreated Started")
        MainViewModel().reset() //Reset MainViewModel() values on new imageSelect action
        // The lambda's context can be null after detachment, but requireContext below throws in
        // that case.
        binding!!.fab.setOnClickListener {
            context?.let {
                // The vibration happens on every tap, before any permission check.
                MainViewModel().vibrate(it, 2)
            }
            // The picker opens only when both permissions are granted; otherwise they are
            // requested again, and the user must tap again after granting them.
            if (ContextCompat.checkSelfPermission(requireContext(),
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(requireContext(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                val intent = Intent(Intent.ACTION_PICK)
                intent.type = "image/*"
                // Multiple selection is why onActivityResult reads clipData.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                startActivityForResult(intent, REQUEST_CODE_IMG)
            } else {
                requestPermissions(requireContext())
            }
        }
    }

    companion object {
        private const val REQUEST_CODE_IMG = 100
        private const val REQUEST_CODE_PERMISSIONS = 101

        /**
         * This holds the most recently launched decoding coroutine; it starts as a fresh Job and
         * is replaced on each successful pick.
         */
        var job: Job = Job()
    }
}
