/*
 * Checks the manage tab, card editing, avatar upload, the image picker and a join request in
 * Robolectric, mostly after logging in with seed accounts. Image flows use MeTestBase: three PNGs
 * in a fake MediaStore, openPicker running the album service by hand, and pickAndCrop passing
 * results from the crop screen to the picker and then to the caller. Server effects are checked
 * through view texts and Crouton messages in the activity text. The avatar file is also read back
 * over HTTP, and the broker list is read through an EventBus subscriber.
 */
package com.exception.android.yipubao.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import com.exception.android.yipubao.R;
import com.exception.android.yipubao.context.Current;
import com.exception.android.yipubao.domain.Broker;
import com.exception.android.yipubao.event.LoadBrokersEvent;
import com.exception.android.yipubao.helper.ImageHelper;
import com.exception.android.yipubao.image.CameraImagePreviewActivity;
import com.exception.android.yipubao.image.SelectImgActivity;
import com.exception.android.yipubao.task.LoadBrokersTask;
import com.exception.android.yipubao.view.activity.CardActivity;
import com.exception.android.yipubao.view.activity.DeskTopActivity;
import com.exception.android.yipubao.view.activity.EditCardActivity;
import com.exception.android.yipubao.view.activity.JoinBrokerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Crouton;

/**
 * The manage tab, my card, editing the profile and avatar, picking images, joining a project.
 */
public class MeTest extends MeTestBase {

    @Test
    public void manageTabShowsMeMyInviteKeyAndProgressCounts() {
        login(SEED_PHONE, SEED_PASSWORD);
        DeskTopActivity desk = deskTab("CONTENT_TAG_MANAGE");

        assertEquals("张伟", text(desk, R.id.nameTextView));
        assertEquals("邀请码： YPB001", text(desk, R.id.inviteKeyTextView));
        // Each progress view id is paired by index with its expected count, so both arrays must
        // stay the same length and in the same order.
        int[] countIds = {R.id.bizPro1, R.id.bizPro2, R.id.bizPro3, R.id.bizPro4, R.id.bizPro5};
        String[] expected = {"3", "2", "2", "1", "1"};
        for (int i = 0; i < countIds.length; i++) {
            assertEquals(expected[i], text(desk, countIds[i]));
        }

        // Tapping the invite row copies only the key, without the label shown on the tab.
        click(desk, R.id.inviteLayout);
        ClipboardManager clip = (ClipboardManager) desk.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("YPB001", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void editedNameShowsOnTheTabAndOnMyCard() {
        login(SEED_PHONE, SEED_PASSWORD);
        DeskTopActivity desk = deskTab("CONTENT_TAG_MANAGE");
        // This icon opens the edit screen, which is filled with the current name.
        click(desk, R.id.right_icon);
        EditCardActivity edit = (EditCardActivity) next();
        assertEquals("张伟", text(edit, R.id.nameEditText));

        type(edit, R.id.nameEditText, "张伟伟");
        type(edit, R.id.companyEditText, "易铺宝地产");
        click(edit, R.id.actionBarMenuLayout);

        // The desk tab stays open during the edit and is checked directly for the new name.
        assertTrue(textOf(edit).contains("提交成功"));
        assertEquals("张伟伟", text(desk, R.id.nameTextView));
        click(desk, R.id.cardLayout);
        CardActivity card = (CardActivity) next();
        assertEquals("张伟伟", text(card, R.id.nameTextView));
        assertEquals("易铺宝地产", text(card, R.id.companyTextView));
        // The phone number on the card comes from the account and is not edited here.
        assertEquals("13800000000", text(card, R.id.phoneTextView));
    }

    @Test
    public void croppedImageBecomesMyAvatarOnTheServer() throws Exception {
        login(SEED_PHONE, SEED_PASSWORD);
        // Avatar key before the upload, which the new key must differ from.
        String before = Current.getCurrentUser().getAvatar();
        EditCardActivity edit = start(EditCardActivity.class);

        String cropped = pickAndCrop(edit, R.id.avatarLayout);

        String avatar = Current.getCurrentUser().getAvatar();
        assertNotEquals(before, avatar);
        // ImageHelper turns the avatar key into a URL, and reading it over HTTP shows the server
        // holds exactly the cropped bytes.
        byte[] served = read(new URL(ImageHelper.getAvatarUrl(avatar)).openStream());
        assertTrue(served.length > 0);
        assertTrue(Arrays.equals(Files.readAllBytes(new File(cropped).toPath()), served));
    }

    @Test
    public void choosingMoreImagesThanAllowedWarns() throws Exception {
        login(SEED_PHONE, SEED_PASSWORD);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectImgActivity.class)
                .putExtra(SelectImgActivity.MAX_SELECT_COUNT, 2);
        SelectImgActivity picker = openPicker(new IntentForResult(intent, 1, null)).get();
        RecyclerView grid = grid(picker);
        // Four tiles: the camera tile at index 0 plus the three store images.
        assertEquals(4, grid.getChildCount());

        // Checking tiles 1 to 3 tries three images against a limit of two. The third is refused
        // with a warning, so the counter stays at 2/2.
        for (int i = 1; i <= 3; i++) {
            grid.getChildAt(i).findViewById(R.id.selectedCheckBox).performClick();
            idle();
        }

        assertTrue(textOf(picker).contains("最多只能选择2张图片"));
        assertEquals("完成(2/2)", text(picker, R.id.actionBarMenuText));
        click(picker, R.id.actionBarMenuLayout);
        // images is newest first, the same order as the tiles, so its first two entries are tiles
        // 1 and 2.
        assertEquals(images.subList(0, 2), shadowOf(picker).getResultIntent().getStringArrayListExtra(SelectImgActivity.RESULT));
    }

    @Test
    public void aPhotoConfirmedOnThePreviewIsPicked() throws Exception {
        // No MAX_SELECT_COUNT extra and no login here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectImgActivity.class);
        SelectImgActivity picker = openPicker(new IntentForResult(intent, 1, null)).get();
        // Tile 0 asks for the camera, which is started for a result with a file URI in
        // EXTRA_OUTPUT.
        grid(picker).getChildAt(0).performClick();
        idle();
        IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
        File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The camera's output is produced by copying the newest store image to that path before
        // success is reported.
        Files.copy(new File(images.get(0)).toPath(), photo.toPath());
        shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idle();

        // A successful camera result opens the preview screen for a result.
        IntentForResult preview = shadowOf(picker).getNextStartedActivityForResult();
        CameraImagePreviewActivity shown = start(CameraImagePreviewActivity.class, preview.intent);
        // Ticks the original-image box, then completes the preview.
        click(shown, R.id.useOriginalImageCheckBox);
        click(shown, R.id.completeButton);
        shadowOf(picker).receiveResult(preview.intent, Activity.RESULT_OK, shadowOf(shown).getResultIntent());
        idle();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker finishes with the photo's own path as its only result.
        assertEquals(Arrays.asList(photo.getPath()), shadowOf(picker).getResultIntent().getStringArrayListExtra(SelectImgActivity.RESULT));
    }

    @Test
    public void albumPopupSwitchesTheGridToThatAlbum() throws Exception {
        login(SEED_PHONE, SEED_PASSWORD);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectImgActivity.class);
        SelectImgActivity picker = openPicker(new IntentForResult(intent, 1, null)).get();

        click(picker, R.id.toggleAlbumLinearLayout);
        // The album list is shown in a popup window, taken here as the latest one the app opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView albums = layout((RecyclerView) popup.getContentView());
        // Three rows cover two buckets, and the first row's count of 3 matches all stored images.
        assertEquals(3, albums.getChildCount());
        assertTrue(textOf(albums.getChildAt(0)).contains(picker.getString(R.string.ui_image_count, 3)));
        for (int i = 0; i < albums.getChildCount(); i++) {
            // Rows are matched by text that starts with the bucket name, and only one row starts
            // with Camera.
            if (textOf(albums.getChildAt(i)).startsWith("Camera")) {
                albums.getChildAt(i).performClick();
            }
        }
        idle();

        assertFalse(popup.isShowing());
        assertEquals("Camera", text(picker, R.id.albumNameTextView));
        // The Camera bucket holds one image, photo0, and the grid is expected to show a single
        // child.
        assertEquals(1, grid(picker).getChildCount());
    }

    @Test
    public void joiningNeedsBothCardImagesThenListsMeAmongTheBrokers() throws Exception {
        login("13800000002", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JoinBrokerActivity.class)
                .putExtra(JoinBrokerActivity.PROJECT_ID, "p3");
        JoinBrokerActivity join = start(JoinBrokerActivity.class, intent);
        pickAndCrop(join, R.id.idCardLayout);

        // Submitting with only the ID card image fails with a prompt to pick an image.
        click(join, R.id.actionBarMenuLayout);
        assertTrue(textOf(join).contains("请选择图片"));
        // Clearing Croutons keeps the earlier prompt out of the activity text, so the next check
        // sees only the new message.
        Crouton.cancelAllCroutons();

        pickAndCrop(join, R.id.businessCardLayout);
        click(join, R.id.actionBarMenuLayout);
        assertTrue(textOf(join).contains("加入驻守经纪人申请已提交~"));

        BrokerNames brokers = new BrokerNames();
        // The subscriber is registered before the task runs, and idle lets the task finish and
        // post its event.
        EventBus.getDefault().register(brokers);
        new LoadBrokersTask().execute("p3");
        idle();
        assertTrue(brokers.names.contains("王强"));
    }

    /** What the project's broker list (LoadBrokersTask) brings. */
    public static class BrokerNames {
        final List<String> names = new ArrayList<>();

        public void onEvent(LoadBrokersEvent event) {
            for (Broker broker : event.getBrokerList()) {
                names.add(broker.getName());
            }
        }
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies 4 KB chunks until read reports no more bytes, then closes the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
