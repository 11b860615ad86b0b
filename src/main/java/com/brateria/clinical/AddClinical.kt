/*
 * Collects a title, doctor name, media entry and message, then submits them through
 * AddClinicalViewModel. addClinical validates the fields in order and checks connectivity. It then
 * locks the UI and launches AddClinicalSubmitTask on the IO dispatcher in the view model's scope.
 * Results come back through viewModel.results to the ClinicalSubmitObserver registered in
 * onCreate. mediaType chooses between a typed video URL (value 1) and a picked file, whose URI
 * onActivityResult stores in fileUri and whose name it writes into edtVUrl. Each field's
 * TextWatcher clears that field's error as soon as the user edits it.
 */
package com.brateria.clinical

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.base.BaseActivity
import app.clinical.AddClinicalSubmitTask
import app.clinical.AddClinicalViewModel
import app.clinical.ClinicalBackClickListener
import app.clinical.ClinicalSubmitObserver
import app.clinical.FilePickerClickListener
import app.clinical.MediaTypeClickListener
import app.clinical.MessageTouchListener
import app.imageutil.AppUtils
import app.imageutil.UiHelper
import com.brateria.international.R
import kotlinx.android.synthetic.main.a_add_clinical.*
import kotlinx.coroutines.Dispatchers

class AddClinical: BaseActivity(R.layout.a_add_clinical)
{
    /**
     * The view model is created on first access and keyed to mActivity, so onCreate and
     * addClinical share one instance and one results stream.
     */
    private val viewModel: AddClinicalViewModel by lazy { ViewModelProvider(mActivity).get(AddClinicalViewModel::class.java) }

    @JvmField
    var mediaType = 1
    /**
     * The listener is built once with this activity when the activity is constructed.
     */
    @JvmField
    val mediaPickerListener: View.OnClickListener = FilePickerClickListener(this)
    @JvmField
    var fileUri: Uri? = null

    /**
     * view is the clicked control. It is made non-clickable once a submission starts.
     */
    fun addClinical(view: View)
    {
        when
        {

            // The when stops at the first failing field, so one tap shows one error. For example,
            // a title of "   " trims to empty and sets only the title error, even if the message
            // is also empty.
            edtTitle.length() <= 0||edtTitle.text.toString().trim().length <=0  -> titleLay.error = getString(R.string.title_required)

            edtDName.length() <= 0||edtDName.text.toString().trim().length <=0  -> dNameLay.error = getString(R.string.doctor_name_required)

            // In file mode this field shows the picked file's name, so an empty field means no
            // attachment was chosen and the error text says so.
            edtVUrl.length() <= 0||edtVUrl.text.toString().trim().length <=0  -> {  vUrlLay.error = if(mediaType==1)getString(R.string.video_url_required) else getString(R.string.pdf_attachment_required) }

            edtMessage.length() <= 0||edtMessage.text.toString().trim().length <=0 -> msgLay.error = getString(R.string.message_required)

            else ->
            {
                val context: Context = mActivity
                val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // Prefers the active network info and falls back to the network capabilities
                val connected = run {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        try {
                            val activeNetworkInfo = manager.activeNetworkInfo
                            // When the older NetworkInfo API returns a value, its isConnected
                            // decides the result, and the capability check is skipped.
                            if (activeNetworkInfo != null) return@run activeNetworkInfo.isConnected
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // A missing active network or missing capabilities both count as offline.
                        val activeNetwork = manager.activeNetwork ?: return@run false
                        val networkCapabilities = manager.getNetworkCapabilities(activeNetwork) ?: return@run false
                        networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    } else {
                        val activeNetworkInfo = manager.activeNetworkInfo
                        activeNetworkInfo != null && activeNetworkInfo.isConnected
                    }
                }

                if(connected)
                {
                    // The screen lock, disabled button and label change take effect before the IO
                    // task starts, which keeps a second tap from starting a duplicate submission.
                    setLockScreen()
                    view.isClickable=false
                    btnSubmit.setText(R.string.submitting)
                    UiHelper.beforeSubmit(this)
                    // The URI is passed only in file mode; in URL mode null is passed instead.
                    // Title, message and URL text are trimmed, as in the validation above.
                    AppUtils.launchCoroutine(viewModel.viewModelScope, Dispatchers.IO, null, AddClinicalSubmitTask(if(mediaType==1)null else fileUri, viewModel,edtTitle.text.toString().trim(), 1 ,edtMessage.text.toString().trim(),edtVUrl.text.toString().trim(), null), 2, null)
                }
                else if (!isDestroyed && !isFinishing)
                {
                    // The toast uses a custom layout inflated without a parent and is shown only
                    // while the activity is neither destroyed nor finishing.
                    val toastView = LayoutInflater.from(this).inflate(R.layout.custom_toast, null, false) as CardView
                    toastView.findViewById<TextView>(R.id.tvMsg).setText(R.string.no_internet)
                    val toast = Toast(this)
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.view = toastView
                    toast.duration = Toast.LENGTH_LONG
                    toast.show()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        tvHeader.setText(R.string.submit_testimonial)

        ivLeft.setOnClickListener(ClinicalBackClickListener(this))

        // The observer is tied to this activity's lifecycle, so results arrive only while the
        // activity is active.
        viewModel.results.observe(this, ClinicalSubmitObserver(this))

        edtMediaType.setOnClickListener(MediaTypeClickListener(this))

        // The doctor-name field starts filled with the session's user name and stays editable.
        edtDName.setText(session.userName)

        // The error is cleared after any edit, so a stale validation message disappears once the
        // user types.
        edtTitle.addTextChangedListener(object:
            TextWatcher {
            override fun afterTextChanged(s: Editable?)
            {
                titleLay.error=null
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int)
            {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
            {
            }

        })

        edtDName.addTextChangedListener(object:
            TextWatcher {
            override fun afterTextChanged(s: Editable?)
            {
                dNameLay.error=null
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int)
            {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
            {
            }

        })

        edtVUrl.addTextChangedListener(object:
            TextWatcher {
            override fun afterTextChanged(s: Editable?)
            {
                vUrlLay.error=null
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int)
            {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
            {
            }

        })

        edtMessage.addTextChangedListener(object:
            TextWatcher {
            override fun afterTextChanged(s: Editable?)
            {
                msgLay.error=null
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int)
            {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
            {
            }

        })

        edtMessage.setOnTouchListener(MessageTouchListener(this))
    }

    /**
     * requestCode is not checked, so any OK result that carries data replaces fileUri.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && data!=null)
        {
            fileUri = data.data
            // If the result has no URI, fileUri becomes null and the field is cleared, so the next
            // validation reports a missing attachment.
            edtVUrl.setText(if(data.data == null)  null else AppUtils.getFileName(data.data!!,contentResolver))
        }
    }





}
