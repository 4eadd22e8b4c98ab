/*
 * Robolectric tests for the account screens: editing personal data and the avatar, keeping a
 * camera photo across a recreated screen, the invitation code and team counts, and comments with
 * their unread-reply badge. Tests register or look up a user through TestServer and log in. Most
 * of them also grant permissions through the shadow application before opening screens. Screens
 * are driven with the tap and type helpers and with dialogs from Screens.dialog(). Results are
 * checked on the views, on the intents the screens start and in server.state.
 */
package com.selretro.hongna.activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.CheckBox
import android.widget.DatePicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selretro.hongna.R
import com.selretro.hongna.Screens
import com.selretro.hongna.Shoppers.row
import com.selretro.hongna.TestServer
import com.selretro.hongna.fragment.PersonalFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import q.rorbin.badgeview.QBadgeView
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private val server = TestServer.server
    private val app = RuntimeEnvironment.getApplication()

    private fun grant(vararg permissions: String) = shadowOf(app).grantPermissions(*permissions)

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Takes the first PersonalFragment among the main screen's fragments. first throws if there is
     * none, and requireView throws if its view is not created yet.
     */
    private fun personalAvatar(main: MainActivity): View =
        main.supportFragmentManager.fragments.first { it is PersonalFragment }.requireView().findViewById(R.id.ivAvatar)

    @Test
    fun myDataSavesNicknameNameSexBirthdayAndAnAlbumAvatarAndPersonalShowsThem() {
        val phone = "13910000005"
        TestServer.register(phone)
        TestServer.login(phone)
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
            Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE, Manifest.permission.RECORD_AUDIO)
        val main = Screens.open(MainActivity::class.java)
        Screens.idle(3000)
        drain()
        personalAvatar(main).performClick()
        val data = Screens.next() as MyDataActivity
        // A fresh account's nickname is expected to end in the phone's last four digits:
        // 13910000005 gives 0005.
        assertEquals("用户0005", text(data, R.id.etNickName))

        data.type(R.id.etNickName, "小红")
        data.type(R.id.etName, "王红")
        data.tap(R.id.cbMan)
        data.tap(R.id.tvBirthday)
        val picker = Screens.dialog() as AlertDialog
        // The picker is found by walking the dialog's view tree. DatePicker months count from 0,
        // so month 4 shows as 05 in the text checked below.
        picker.window!!.decorView.datePicker()!!.updateDate(1995, 4, 20)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Screens.idle()
        assertEquals("1995-05-20", text(data, R.id.tvBirthday))

        data.tap(R.id.ivAvatar)
        Screens.dialog()!!.findViewById<View>(R.id.tvAlbum).performClick()
        // Picking from the album must start ACTION_PICK, and feeding it a content URI must in turn
        // start a crop activity.
        val album = shadowOf(data).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, album.intent.action)
        shadowOf(data).receiveResult(album.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/external/images/1")))
        val crop = shadowOf(data).nextStartedActivityForResult
        assertEquals("com.android.camera.action.CROP", crop.intent.action)
        // The file is written before the crop result, which carries null data, so a 160 by 160
        // JPEG named UserHeader.jpg exists when the screen handles that result.
        File(Environment.getExternalStorageDirectory(), "UserHeader.jpg").outputStream().use {
            Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        shadowOf(data).receiveResult(crop.intent, Activity.RESULT_OK, null)
        assertTrue(data.UserHeader.isNotEmpty())
        data.tap(R.id.tvSubmit)
        toast("保存成功")
        assertTrue(data.isFinishing)

        // The server copy must hold every edited field. The avatar URL, stripped of baseUrl, must
        // be a key of the stored uploads.
        val user = server.state.userByPhone(phone)!!
        assertEquals(listOf("小红", "王红", "男", "1995-05-20"), listOf(user.nickname, user.trueName, user.sex, user.birthday))
        assertTrue(server.state.uploads.containsKey(user.headimgurl.removePrefix(server.state.baseUrl)))
        drain()
        // The avatar is clicked on each check until a started intent carries the new nickname,
        // since the personal page can still hold the old data for a while.
        assertTrue(Screens.idle(5000) { personalAvatar(main).performClick(); shadowOf(app).peekNextStartedActivity()?.getStringExtra("nickname") == "小红" })
        val shown = Screens.next() as MyDataActivity
        assertEquals("王红", text(shown, R.id.etName))
        assertTrue(shown.findViewById<CheckBox>(R.id.cbMan).isChecked)
        assertEquals(user.headimgurl, shown.intent.getStringExtra("headimgurl"))
    }

    @Test
    fun myDataStaysOpenWithoutPermissionsItDoesNotUseAndKeepsTheCameraPhotoWhenRecreated() {
        TestServer.register("13910000010")
        TestServer.login("13910000010")
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        val screen = Robolectric.buildActivity(MyDataActivity::class.java).setup()
        val data = screen.get()
        // Only camera and storage were granted, and the screen must stay open after the remaining
        // requests are answered.
        Screens.answerRequested(data)
        assertFalse(data.isFinishing)

        data.tap(R.id.ivAvatar)
        Screens.dialog()!!.findViewById<View>(R.id.tvPhoto).performClick()
        val camera = shadowOf(data).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        // the system ends the process while the camera is open, and makes the screen again for its photo
        val saved = Bundle().also { screen.saveInstanceState(it) }
        // The new instance is built from the saved bundle and gets the camera result by request
        // code. The crop must use the same EXTRA_OUTPUT URI, so that URI has to survive in the
        // saved state.
        val again = Robolectric.buildActivity(MyDataActivity::class.java).setup(saved).get()
        shadowOf(again).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null)
        val crop = shadowOf(again).nextStartedActivityForResult
        assertEquals(camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT), crop.intent.data)
    }

    @Test
    fun inviteShowsTheCodeAndItsQrImageThenFriendsCountTheTeam() {
        // The chain is inviter, then friend, then a third account under friend. The team count is
        // 2, and tvFCount and tvFsCount each show 1.
        val inviter = TestServer.register("13910000006")
        val friend = TestServer.register("13910000007", inviter)
        TestServer.register("13910000008", friend)
        TestServer.login("13910000006")
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE)

        val invite = Screens.open(InviteFriendsActivity::class.java)
        assertTrue(Screens.idle(5000) { text(invite, R.id.tvCode) == inviter })
        // The QR image must be fetched from the server by the invitation code, which register
        // returned as inviter.
        assertTrue(Screens.idle(5000) { server.log.any { it.startsWith("GET /qrcode/$inviter.png") } })
        invite.tap(R.id.tvShare)

        val friends = Screens.open(MyFriendsActivity::class.java)
        assertTrue(Screens.idle(5000) { text(friends, R.id.tvTCount) == "2" })
        assertEquals("1", text(friends, R.id.tvFCount))
        assertEquals("1", text(friends, R.id.tvFsCount))
        friends.tap(R.id.llFriends)
        // The llFriends list holds only the direct invitee, not the third account.
        val list = Screens.next()!!.findViewById<RecyclerView>(R.id.mRecyclerView)
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("13910000007", list.row(0).findViewById<TextView>(R.id.tvPhoneNumber).text.toString())
    }

    /**
     * Kotlin keeps a `by lazy` property in a field named after it with $delegate. Reading value
     * creates the badge view if it does not exist yet, and a rename of mQBadgeView breaks this
     * lookup.
     */
    private fun badge(comments: LeaveCommentsActivity): Int {
        val field = LeaveCommentsActivity::class.java.getDeclaredField("mQBadgeView\$delegate").apply { isAccessible = true }
        return ((field.get(comments) as Lazy<*>).value as QBadgeView).badgeNumber
    }

    @Test
    fun leaveACommentThenTheUnreadRepliesShowOnTheBadgeUntilRead() {
        // This seeded user starts with two unread replies, hence the badge of 2.
        val user = server.state.userByPhone("13800000003")!!
        TestServer.login(user.phone, user.password)
        val comments = Screens.open(LeaveCommentsActivity::class.java)
        try {
            assertTrue(Screens.idle(5000) { badge(comments) == 2 })
            // Submitting with empty fields must only toast a prompt. The text put in etPhone and
            // etQuestion then satisfies the check, and the question field is cleared after saving.
            comments.tap(R.id.tvSubmit)
            toast("请输入标题")
            comments.type(R.id.etPhone, "包装")
            comments.type(R.id.etQuestion, "可以用纸箱吗？")
            comments.tap(R.id.tvSubmit)
            toast("留言成功")
            assertEquals("", text(comments, R.id.etQuestion))
            assertEquals("可以用纸箱吗？", server.state.messages.last { it.userId == user.id }.content)

            comments.tap(R.id.tvReply)
            val replies = (Screens.next() as ReplyActivity).findViewById<RecyclerView>(R.id.mRecyclerView)
            assertTrue(Screens.idle(5000) { replies.adapter!!.itemCount == 2 })
            // After the replies were listed, a freshly opened comments screen must show no unread
            // badge.
            assertEquals(0, badge(Screens.open(LeaveCommentsActivity::class.java)))
        } finally {
            // Every message is marked unread again, so the badge of 2 checked at the start holds
            // on a later run against the same state.
            server.state.messages.forEach { it.read = false }
        }
    }
}

/**
 * Depth-first search that returns the first DatePicker in the view tree, or null when no child
 * holds one.
 */
private fun View.datePicker(): DatePicker? = this as? DatePicker
    ?: (this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).datePicker() } }
