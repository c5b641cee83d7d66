/*
 * Opens project detail screens from the desk-top's home list and checks each tab, the album
 * browser, the map with nearby places, collecting and sharing. A screen is taken with next() when
 * the test only reads it. openProjectToClose rebuilds it from the recorded intent when the test
 * must drive its lifecycle to destroy, to check that dialogs close and EventBus subscribers leave.
 * tap() turns coordinates into pixels for map taps, and the project's markers are read from the
 * map's overlays field by reflection.
 */
package com.exception.android.yipubao.home;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.event.LoadProjectAlbumEvent;
import com.exception.android.yipubao.event.ShareCallBackEvent;
import com.exception.android.yipubao.image.ImageBrowserActivity;
import com.exception.android.yipubao.view.activity.CollectionActivity;
import com.exception.android.yipubao.view.activity.DeskTopActivity;
import com.exception.android.yipubao.view.activity.ProjectDetailActivity;
import com.exception.android.yipubao.view.fragment.building_info_tags_content.UnitDetailFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import uk.co.senab.photoview.PhotoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A project's detail tabs, its album full screen, its map, collecting it and sharing it.
 */
public class ProjectDetailTest extends HomeTestBase {

    @Test
    public void detailTabsShowTheProject() {
        ProjectDetailActivity detail = openProject("曲江·紫薇花园");
        String basic = textOf(detail);
        // The basic tab shows the project's phone and seeded attributes, and its phone row asks in
        // a dialog before calling.
        assertTrue(basic, basic.contains("029-88886661") && basic.contains("现房") && basic.contains("精装修"));
        click(detail, detail.findViewById(R.id.phoneLayout));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // Each tab layout swaps the fragment shown.
        click(detail, detail.findViewById(R.id.unit_detail_layout));
        assertTrue(shownFragment(detail) instanceof UnitDetailFragment);

        click(detail, detail.findViewById(R.id.sales_layout));
        PhotoView sales = detail.findViewById(R.id.photoView);
        // The sales image loads asynchronously, so the test waits for a drawable.
        assertTrue(until(() -> sales.getDrawable() != null));
        // The public pictures folder is created first, so saving has a place to write.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        click(detail, detail.findViewById(R.id.saveButton));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("saved into: "));

        // The brokers tab lists the seeded brokers and reveals the extra action-bar layout.
        click(detail, detail.findViewById(R.id.brokers_new_layout));
        String brokers = textOf(detail);
        assertTrue(brokers, brokers.contains("张伟") && brokers.contains("李娜"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.actionBarExtraLayout).getVisibility());
    }

    @Test
    public void leavingWhileTheSaleImageLoadsClosesTheLoadingDialog() {
        ActivityController<ProjectDetailActivity> detail = openProjectToClose("浐灞·半岛");
        // performClick and the main looper are run here instead of click(), so the loading dialog
        // is checked while the image is still loading.
        detail.get().findViewById(R.id.sales_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // Destroying the screen must dismiss the dialog.
        detail.pause().stop().destroy();
        assertFalse(loading.isShowing());
    }

    @Test
    public void albumImageOpensFullScreenAndATapClosesIt() {
        ProjectDetailActivity detail = openProject("曲江·紫薇花园");
        click(detail, detail.findViewById(R.id.album_layout));
        // The album tab counts two images.
        assertTrue(textOf(detail).contains("共有图片：2张"));
        // A swipe to the second album, then a tap on the first album's tab, shows the first again.
        ViewPager pager = detail.findViewById(R.id.contentViewPager);
        pager.setCurrentItem(1);
        // Tapping the first album's title tab sets the pager back to page 0.
        click(detail, findText(detail.getWindow().getDecorView(), "效果图"));
        assertEquals(0, pager.getCurrentItem());

        View firstImage = detail.getWindow().getDecorView().findViewWithTag("TAG_IMAGE_VIEW");
        // The tap is taken by the image's parent, which opens the browser at image 1 of 2.
        click(detail, (View) firstImage.getParent());
        ImageBrowserActivity browser = (ImageBrowserActivity) next();
        assertEquals("1/2", text(browser, R.id.image_browser_indexTextView));

        PhotoView photo = browser.findViewById(R.id.image_browser_item_photoView);
        // The tap listener is called directly; any tap closes the browser.
        photo.getOnViewTapListener().onViewTap(photo, 1, 1);
        idle();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void aClosedDetailLeavesNoAlbumListenerOnTheBus() {
        ActivityController<ProjectDetailActivity> detail = openProjectToClose("曲江·紫薇花园");
        // Opening the album tab subscribes for LoadProjectAlbumEvent, and destroying the screen
        // must unsubscribe it.
        click(detail.get(), detail.get().findViewById(R.id.album_layout));
        assertTrue(EventBus.getDefault().hasSubscriberForEvent(LoadProjectAlbumEvent.class));
        detail.pause().stop().destroy();
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(LoadProjectAlbumEvent.class));
    }

    @Test
    public void browserGivenNoImagesCloses() {
        // Started with no images, the browser finishes at once.
        assertTrue(start(ImageBrowserActivity.class).isFinishing());
    }

    @Test
    public void mapFindsTheProjectAndShowsANearbySchool() {
        ProjectDetailActivity detail = openProject("曲江·紫薇花园");
        click(detail, detail.findViewById(R.id.location_and_around_layout));
        MapView map = detail.findViewById(R.id.mapView);
        assertEquals(View.VISIBLE, map.getVisibility());

        // The category tabs sit beside the map in its parent.
        RecyclerView tabs = ((View) map.getParent()).findViewById(R.id.recyclerView);
        click(detail, findText(tabs, "学校"));
        // With the map centred on 34.2110, 108.9800, the school at 34.2150, 108.9820 is tapped;
        // its label appears as the map's first child.
        tap(map, 34.2110, 108.9800, 34.2150, 108.9820);
        assertEquals("曲江第一小学", ((TextView) map.getChildAt(0)).getText().toString());
    }

    @Test
    public void theFirstCategoryIsSearchedAroundTheProject() throws Exception {
        ProjectDetailActivity detail = openProject("浐灞·半岛");
        click(detail, detail.findViewById(R.id.location_and_around_layout));
        BaiduMap map = ((MapView) detail.findViewById(R.id.mapView)).getMap();
        // overlays is private, so reflection reads the markers the screen added; the first is the
        // project itself.
        Field field = BaiduMap.class.getDeclaredField("overlays");
        field.setAccessible(true);
        List<?> markers = (List<?>) field.get(map);
        LatLng project = ((Marker) markers.get(0)).getPosition();
        assertEquals(34.3080, project.latitude, 1e-9);
        assertEquals(109.0380, project.longitude, 1e-9);
        // The project and its two transport places within 2000 m, none of the city's others.
        assertEquals(3, markers.size());
    }

    @Test
    public void collectingPutsTheProjectInMyCollectionsAndUncollectingTakesItOut() {
        ProjectDetailActivity detail = openProject("高新·云顶国际");
        View star = detail.findViewById(R.id.actionBarMenuIcon1);
        assertTrue(star.isEnabled());
        assertFalse(star.isSelected());

        // actionBarMenu1 toggles the collection, and the star's selected state follows it.
        click(detail, detail.findViewById(R.id.actionBarMenu1));
        assertTrue(star.isSelected());
        // 曲江·紫薇花园 is already collected for the seed broker, so it stays while this project is
        // added and removed.
        String collections = textOf(collections());
        assertTrue(collections, collections.contains("高新·云顶国际") && collections.contains("曲江·紫薇花园"));

        click(detail, detail.findViewById(R.id.actionBarMenu1));
        assertFalse(star.isSelected());
        collections = textOf(collections());
        assertFalse(collections, collections.contains("高新·云顶国际"));
        assertTrue(collections, collections.contains("曲江·紫薇花园"));
    }

    @Test
    public void sharingThroughAPlatformReportsBack() {
        ProjectDetailActivity detail = openProject("浐灞·半岛");
        // Registered on the default bus to record each ShareCallBackEvent message.
        ShareListener listener = new ShareListener();
        EventBus.getDefault().register(listener);

        click(detail, detail.findViewById(R.id.actionBarMenu2));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.overLayLayout).getVisibility());

        // Sharing through this item reports one message back over the bus.
        click(detail, popup.getContentView().findViewById(R.id.shareWeiXinFriend));
        assertEquals("[ccc]", listener.messages.toString());
        // Cancel closes the popup and hides the overlay again.
        click(detail, popup.getContentView().findViewById(R.id.share_cancel));
        assertFalse(popup.isShowing());
        assertEquals(View.GONE, detail.findViewById(R.id.overLayLayout).getVisibility());
    }

    public static class ShareListener {
        /**
         * Messages in the order they arrived.
         */
        final List<String> messages = new ArrayList<>();

        /**
         * EventBus calls this public onEvent by its name for each ShareCallBackEvent posted.
         */
        public void onEvent(ShareCallBackEvent event) {
            messages.add(event.getMsg());
        }
    }

    /** My collections, reached from the desk-top's manage tab. */
    private Activity collections() {
        DeskTopActivity desk = deskTab("CONTENT_TAG_MANAGE");
        click(desk, desk.findViewById(R.id.favoriteLayout));
        Activity collections = next();
        assertTrue(collections instanceof CollectionActivity);
        return collections;
    }

    private static Fragment shownFragment(ProjectDetailActivity detail) {
        // The first visible fragment, or null when none is visible.
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    /** Taps the map where a point shows, the map being centred on another at zoom 16 (as the stand-in draws it). */
    private void tap(MapView map, double centerLat, double centerLng, double lat, double lng) {
        // Metres per pixel at zoom 16 at the centre's latitude; for 34.2110 this is 156543.03392 ×
        // 0.8270 / 65536 ≈ 1.975.
        double metersPerPixel = 156543.03392 * Math.cos(Math.toRadians(centerLat)) / Math.pow(2, 16);
        // The east offset in metres (Earth radius 6371000 m, shrunk by the latitude's cosine) over
        // metres per pixel; 0.002° east ≈ 222.4 × 0.8270 ≈ 183.9 m, about 93 px right of centre.
        float x = (float) (map.getWidth() / 2 + Math.toRadians(lng - centerLng) * 6371000 * Math.cos(Math.toRadians(centerLat)) / metersPerPixel);
        // Screen y grows downward, so a northward offset is subtracted; 0.004° north ≈ 444.8 m,
        // about 225 px above centre.
        float y = (float) (map.getHeight() / 2 - Math.toRadians(lat - centerLat) * 6371000 / metersPerPixel);
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Opens the named project's detail screen as its home row does, held by a controller that can close it. */
    private ActivityController<ProjectDetailActivity> openProjectToClose(String name) {
        DeskTopActivity desk = start(DeskTopActivity.class);
        click(desk, row(homeList(desk), name));
        // Built from the intent the row's tap recorded instead of taken through next(), so the
        // test holds the controller and can pause, stop and destroy it.
        ActivityController<ProjectDetailActivity> detail = Robolectric.buildActivity(ProjectDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        idle();
        return detail;
    }
}
