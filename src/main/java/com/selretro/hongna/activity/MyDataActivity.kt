/*
 * Lets the user edit a profile (nickname, real name, sex, birthday and avatar) and submits it
 * through PersonalModel. initData fills the views from intent extras and asks for permissions, and
 * bindEvent wires the clicks. A new avatar takes two activity results: the camera or gallery
 * result starts a 1:1 crop into a fixed file, and the crop result is decoded, shown in the avatar
 * view and kept as a Base64 string in UserHeader. Submit reads the views plus UserHeader and, on
 * success, posts an event and closes the screen.
 */
package com.selretro.hongna.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.FileProvider

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.bean.EventBean
import com.selretro.hongna.dialog.PhotoDialog
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.model.PersonalModel
import com.selretro.hongna.tools.EasyPermissions
import com.selretro.hongna.tools.EasyToast
import com.selretro.hongna.utils.TimeUtil

import java.io.ByteArrayOutputStream
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import androidx.core.content.ContextCompat

import org.greenrobot.eventbus.EventBus

class MyDataActivity : BaseAppActivity() {
    /**
     * Created on the first tap on the avatar in showPhotoDialog and reused for every later tap.
     */
    private var mPhotoDialog: PhotoDialog? = null
    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    /**
     * Not saved with the instance state; onActivityResult rebuilds it from IMAGE_HEADER_NAME on
     * every result, so the crop target and the file read back after cropping are the same.
     */
    var outputUri: Uri? = null // 裁剪照片的Uri
    /**
     * Set by openCamera before the camera starts; the camera result carries no location, so the
     * TAKE_PHOTO branch crops from this value.
     */
    var photoUri: Uri? = null// 照片的Uri
    val mPersonalModel = PersonalModel()

    val IMAGE_HEADER_NAME = "UserHeader.jpg" // 图片名称
    /**
     * The three request codes must stay distinct, because onActivityResult dispatches on them and
     * returns at once for code 0.
     */
    val TAKE_PHOTO = 1 // requestCode拍照
    val TAKE_PHOTO1 = 2 // requestCode相册
    val CROP_IMAGE = 3 // requestCode裁剪图片
    /**
     * Stays empty until a crop succeeds; submit sends whatever it holds, so an unchanged avatar is
     * sent as an empty string.
     */
    var UserHeader: String = ""
    override fun bindEvent(savedInstanceState: Bundle?) {
        // The camera's photo location outlives a process the system ends while the camera is open.
        photoUri = savedInstanceState?.getParcelable("photoUri")
        findViewById<ImageView>(R.id.ivReturn).apply {
            setOnClickListener {
                ActivityStackManager.instances.finish(this@MyDataActivity)
            }
        }
        findViewById<TextView>(R.id.tvBirthday).apply {
            setOnClickListener {
                // Each open resets the picker to 1990-01-01 (Calendar months start at 0), not to
                // the date already shown in tvBirthday.
                var startDate = Calendar.getInstance();
                startDate.set(1990, 0, 1)
                pvEndTime.setDate(startDate)
                pvEndTime.show()
            }
        }
        findViewById<CheckBox>(R.id.cbWoman).apply {
            setOnClickListener {
                // Both boxes are set on every click, so they act as a single choice: tapping the
                // checked box leaves it checked instead of clearing it.
                this@MyDataActivity.findViewById<CheckBox>(R.id.cbWoman).isChecked = true
                this@MyDataActivity.findViewById<CheckBox>(R.id.cbMan).isChecked = false
            }
        }
        findViewById<CheckBox>(R.id.cbMan).apply {
            setOnClickListener {
                this@MyDataActivity.findViewById<CheckBox>(R.id.cbWoman).isChecked = false
                this@MyDataActivity.findViewById<CheckBox>(R.id.cbMan).isChecked = true
            }
        }
        findViewById<TextView>(R.id.tvSubmit).apply {
            setOnClickListener {
                val nickName = this@MyDataActivity.findViewById<EditText>(R.id.etNickName).text.toString()
                val trueName = this@MyDataActivity.findViewById<EditText>(R.id.etName).text.toString()
                // Anything other than a checked cbMan, including neither box being checked, is
                // sent as 女.
                var sex = if (this@MyDataActivity.findViewById<CheckBox>(R.id.cbMan).isChecked) {
                    "男"
                } else {
                    "女"
                }
                val birthday = this@MyDataActivity.findViewById<TextView>(R.id.tvBirthday).text.toString()
                userDataSave(nickName, trueName, sex, birthday, UserHeader)
            }
        }
        findViewById<ImageView>(R.id.ivAvatar).apply {
            setOnClickListener {
                showPhotoDialog()
            }
        }
    }

    override fun initData() {

        // If the headimgurl extra fails to load, the error drawable my_head_img is shown, cropped
        // to a circle like a real avatar.
        Glide.with(mContext)
            .load(intent.getStringExtra("headimgurl"))
            .apply(
                RequestOptions().circleCrop()
                    .error(R.drawable.my_head_img)
                    .dontAnimate()
            )
            .into(findViewById<ImageView>(R.id.ivAvatar))
        findViewById<EditText>(R.id.etNickName).setText(intent.getStringExtra("nickname"))
        findViewById<EditText>(R.id.etName).setText(intent.getStringExtra("true_name"))
        findViewById<TextView>(R.id.tvBirthday).text = intent.getStringExtra("birthday")
        // Only an exact 男 checks cbMan; a null extra or any other value checks cbWoman.
        if (intent.getStringExtra("sex")=="男") {
            findViewById<CheckBox>(R.id.cbMan).isChecked = true
            findViewById<CheckBox>(R.id.cbWoman).isChecked = false
        } else {
            findViewById<CheckBox>(R.id.cbMan).isChecked = false
            findViewById<CheckBox>(R.id.cbWoman).isChecked = true
        }

        // If the callback reports false, a toast is shown; the screen is finished only when the
        // camera or storage permission, the ones it uses, is missing.
        EasyPermissions.create(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.RECORD_AUDIO
        ).callback(callback).request(mContext)
    }

    /**
     * Built on the first birthday tap; selectable dates run from 1950-01-01 to today, with today
     * taken once when the picker is built.
     */
    val pvEndTime: TimePickerView by lazy {
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        startDate.set(1950, 0, 1)
        endDate.set(
            endDate.get(Calendar.YEAR),
            endDate.get(Calendar.MONTH),
            endDate.get(Calendar.DAY_OF_MONTH)
        )
        TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                //选中事件回调
                findViewById<TextView>(R.id.tvBirthday).text = getTime(date!!)
                // Referring to pvEndTime inside its own initializer works because the listener
                // only runs after the lazy value has been stored.
                pvEndTime.dismiss()
            }
        })
            .setRangDate(startDate, endDate)
            .setCancelColor(ContextCompat.getColor(mContext, R.color.colorThemeLight))
            .setSubmitColor(ContextCompat.getColor(mContext, R.color.colorThemeLight))
            .build()
    }

    fun getTime(date: Date): String {//可根据需要自行截取数据显示
        // Month and day are zero-padded, so 1 January 1990 becomes 1990-01-01.
        return SimpleDateFormat("yyyy-MM-dd").format(date)
    }

    fun userDataSave(
        nickName: String,
        trueName: String,
        sex: String,
        birthday: String,
        headimgurl: String
    ) {
        // The progress is cancelled in both callbacks, so every request ends with it hidden.
        showLoadingProgress("正在提交")
        mPersonalModel.userDataSave(nickName, trueName, sex, birthday, headimgurl,
            object : BaseCallback<CommonEntity> {
                override fun onSuccess(result: CommonEntity) {
                    cancelLoadingProgress()
                    EasyToast.DEFAULT.show(result.msg)
                    // Code 90003 is posted on the default EventBus for subscribers that react to a
                    // saved profile, and only then is the screen finished.
                    EventBus.getDefault().post(EventBean(90003, ""))
                    ActivityStackManager.instances.finish(this@MyDataActivity)
                }

                // On error the screen stays open with the entered values, so the user can submit
                // again.
                override fun onError(message: String) {
                    cancelLoadingProgress()
                    EasyToast.DEFAULT.show(message)
                }
            })
    }

    fun showPhotoDialog() {
        if (mPhotoDialog == null) {
            mPhotoDialog = PhotoDialog(mContext)
        }
        // A new DialogEvent is passed on each show, routing the camera choice to TAKE_PHOTO and
        // the gallery choice to TAKE_PHOTO1.
        mPhotoDialog?.let { mPhotoDialog ->
            mPhotoDialog.showView(object : PhotoDialog.DialogEvent {
                override fun onPhoto() {
                    openCamera(TAKE_PHOTO)
                }

                override fun onAlbum() {
                    openAlbum(TAKE_PHOTO1)
                }

            })
        }
    }

    /**
     * 打开照相机
     */
    private fun openCamera(type: Int) {
        // Each shot goes to a new file named by the current time in milliseconds under
        // pocket/picture on external storage; mkdirs creates the folder when it is missing.
        val mImageStorage =
            Environment.getExternalStorageDirectory().absolutePath +
                    "/pocket/picture/" +
                    System.currentTimeMillis() + ".jpg"
        val file = File(mImageStorage)
        file.parentFile.mkdirs()
        photoUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(mContext, "$packageName.fileprovider", file)
        } else {
            Uri.fromFile(file)
        }
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // EXTRA_OUTPUT makes the camera write the full image to photoUri instead of returning a
        // thumbnail in the result.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
        startActivityForResult(takePictureIntent, type)
    }

    /**
     * 打开相册
     */
    private fun openAlbum(iType: Int) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        intent.action = Intent.ACTION_PICK
        startActivityForResult(intent, iType)
    }

    /**
     * 裁剪图片
     *
     * @param oriUri      原图的Uri
     * @param desUri      目标Uri
     * @param aspectX     X方向上的比例
     * @param aspectY     Y方向上的比例
     * @param width       裁剪区的宽
     * @param height      裁剪区的高
     * @param type        裁剪之后的回传标记（用于区分裁剪之后的回调）
     */
    fun cropImageUri(
        oriUri: Uri, desUri: Uri,
        aspectX: Int, aspectY: Int,
        width: Int, height: Int,
        type: Int
    ) {
        val intent = Intent("com.android.camera.action.CROP")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The grant flags let the crop app read the content URI coming from the camera and
            // write its output.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
        intent.setDataAndType(oriUri, "image/*")
        intent.putExtra("crop", "true")
        intent.putExtra("aspectX", aspectX)
        intent.putExtra("aspectY", aspectY)
        // Called with 1, 1, 160, 160, so the result is a square image of 160 by 160 pixels.
        intent.putExtra("outputX", width)
        intent.putExtra("outputY", height)
        intent.putExtra("scale", true) // 设置是否缩放
        intent.putExtra(MediaStore.EXTRA_OUTPUT, desUri)
        // With return-data false the cropped image is not put in the result intent;
        // onActivityResult reads it back from desUri.
        intent.putExtra("return-data", false)
        intent.putExtra(
            "outputFormat",
            Bitmap.CompressFormat.JPEG.toString()
        ) // 输出文件格式
        intent.putExtra("noFaceDetection", true) // 取消人脸识别功能
        startActivityForResult(intent, type)
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same key that bindEvent reads, so photoUri survives recreation between opening
        // the camera and receiving its result.
        outState.putParcelable("photoUri", photoUri)
    }

    @SuppressLint("MissingSuperCall")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 0 is not one of this screen's codes and is left alone.
        if (requestCode == 0) {
            return
        }
        outputUri = getOutputHeaderUri(IMAGE_HEADER_NAME)

        if (requestCode == TAKE_PHOTO) { // 拍照修改头像
            if (resultCode == Activity.RESULT_OK) {
                // photoUri!! relies on openCamera, or the restored instance state, having set it
                // before the camera result arrives.
                cropImageUri(photoUri!!, outputUri!!, 1, 1, 160, 160, CROP_IMAGE)
            }
        } else if (requestCode == TAKE_PHOTO1) {
            if (resultCode == Activity.RESULT_OK) { // 打开相册修改头像
                val uri: Uri?
                if (data?.data != null) {
                    uri = data?.data
                    cropImageUri(uri!!, outputUri!!, 1, 1, 160, 160, CROP_IMAGE)
                }
            }
        } else if (requestCode == CROP_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                try {

                    // The crop result intent is not used; the image is read from outputUri, where
                    // cropImageUri told the crop app to write it.
                    val bitmap =
                        contentResolver.openInputStream(outputUri!!)!!.use { BitmapFactory.decodeStream(it) }
                    val bos = ByteArrayOutputStream()
                    // PNG ignores the quality value of 100; these bytes only feed Glide for
                    // display, while UserHeader is built from the bitmap itself.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos)
                    val buffer = bos.toByteArray()
                    Glide.with(mContext)
                        .load(buffer)
                        .apply(
                            RequestOptions().circleCrop()
                                .error(R.drawable.my_head_img)
                                .dontAnimate()
                        )
                        .into(findViewById<ImageView>(R.id.ivAvatar))
                    // Set after the view is updated, so a failure earlier in the block leaves the
                    // previous UserHeader in place; the string goes out with the next submit.
                    UserHeader = TimeUtil.bitmapToBase64(bitmap)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    fun getOutputHeaderUri(name: String): Uri {
        // The name is fixed, so each new crop overwrites the previous UserHeader.jpg at the root
        // of external storage.
        return Uri.parse("file:///" + Environment.getExternalStorageDirectory().path + "/" + name)
    }

    /**
     * Passed to EasyPermissions in initData; a true result does nothing, and only false leads to
     * the toast and the check below.
     */
    private val callback: (Boolean) -> Unit = { it: Boolean ->
        if (!it) { //禁止权限申请之后直接关闭程序 或者下一步操作
            EasyToast.DEFAULT.show("部分权限未开启，会影响功能正常使用")
            if (photoPermissionsMissing()) ActivityStackManager.instances.finish(this)
        }
    }

    override fun initView(): Int =
        R.layout.activity_mydata
}
