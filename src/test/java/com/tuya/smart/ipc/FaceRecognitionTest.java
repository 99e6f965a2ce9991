/*
 * Seeds a camera with face data (two unconfirmed faces, three known faces and two records), opens
 * the face page from the camera's settings, and checks merging, deleting, confirming, renaming and
 * record deletion against both the screens and the stored JSON. openFaces must run first in each
 * test. It creates the camera, writes the face data under a settings key built from the home id,
 * and keeps that stored object in the faces field, so assertions read what the page's cloud calls
 * changed. idle() after a tap lets the replies reach the page before checking.
 */
package com.tuya.smart.ipc;

import static com.tuya.smart.ipc.CameraTestSupport.idle;
import static com.tuya.smart.ipc.CameraTestSupport.next;
import static com.tuya.smart.ipc.CameraTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.activity.CameraSettingActivity;
import com.tuya.smart.ipc.recognition.activity.CameraFaceDetectActivity;
import com.tuya.smart.ipc.recognition.activity.FaceDetailActivity;
import com.tuya.smart.ipc.recognition.activity.FaceRecognitionAddFaceActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import standin.cloud.Store;

/**
 * A camera's settings open its face recognition (route "camera_face_recognition"): merging two known
 * faces (one alone is refused), deleting one, confirming / refusing the new faces the cameras saw;
 * a face's records and renaming it (an empty name refused), deleting selected records (none selected refused).
 */
@RunWith(RobolectricTestRunner.class)
public class FaceRecognitionTest {

    @After
    public void tearDown() {
        CameraTestSupport.signOut();
    }

    /**
     * Checks exactly the rows whose text is among the given names and clears every other row. Each
     * call therefore replaces the earlier selection instead of adding to it.
     */
    private static void select(CameraFaceDetectActivity page, String... names) {
        for (int i = 0; i < page.mList.getChildCount(); i++) {
            CheckBox row = (CheckBox) page.mList.getChildAt(i);
            row.setChecked(Arrays.asList(names).contains(row.getText().toString()));
        }
    }

    /**
     * The stored face data of the current test's home, set by openFaces; assertions read it to see
     * what the page wrote back.
     */
    private JSONObject faces;

    /** The face page of a camera with face recognition, from its settings list. */
    private CameraFaceDetectActivity openFaces() throws Exception {
        long homeId = CameraTestSupport.seedCamera();
        // Data point 185 is set before the settings page opens, and item "1229" is clicked below
        // to reach the face page.
        Store.get().devices.get("cam1").getJSONObject("dps").put("185", true);
        Store.get().settings.put("ipcFaces:" + homeId, JSON.parseObject("{unconfirmed:["
                + "{id:'1',facePath:'f1',scenePath:'s1',createTime:1700000000,devName:'Door camera'},"
                + "{id:'2',facePath:'f2',scenePath:'s2',createTime:1700000100,devName:'Door camera'}],"
                + "known:[{id:'3',name:'Alice',path:'a'},{id:'4',name:'Bob',path:'b'},{id:'5',name:'Al',path:'c'}],"
                + "records:[{id:'r1',faceId:'4',createTime:1700000000,devName:'Door camera'},"
                + "{id:'r2',faceId:'4',createTime:1700090000,devName:'Garden camera'}]}"));
        // Keeps the object held by the store under the key, so later checks see the page's changes
        // to it.
        faces = (JSONObject) Store.get().settings.get("ipcFaces:" + homeId);

        CameraSettingActivity settings = CameraTestSupport.settings();
        settings.onItemClick("1229");
        idle();
        return next(settings, CameraFaceDetectActivity.class);
    }

    @Test
    public void mergesDeletesAndConfirmsFaces() throws Exception {
        CameraFaceDetectActivity page = openFaces();
        assertTrue(texts(page).containsAll(Arrays.asList("Alice", "Bob", "Al")));
        // The page opens with the add dialog showing; dismissing it lets the following taps reach
        // the page.
        assertTrue(page.mAddDialog.isShowing());
        page.mAddDialog.dismiss();

        // merging needs two faces: one alone changes nothing
        select(page, "Al");
        // With a single face selected, the merge tap leaves the known list at three.
        page.findViewById(R.id.camera_face_merge).performClick();
        idle();
        assertEquals(3, faces.getJSONArray("known").size());
        // With two faces selected, the merge leaves two known faces, and the third name no longer
        // appears on the page.
        select(page, "Alice", "Al");
        page.findViewById(R.id.camera_face_merge).performClick();
        idle();
        assertEquals(2, faces.getJSONArray("known").size());
        assertFalse(texts(page).contains("Al"));

        // Deleting asks for confirmation in a dialog. Only the affirm button of that latest dialog
        // removes the face, leaving one known face.
        select(page, "Bob");
        page.findViewById(R.id.camera_face_delete).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera_affirm_delete).performClick();
        idle();
        assertEquals(1, faces.getJSONArray("known").size());
        assertFalse(texts(page).contains("Bob"));

        // The add page walks the two unconfirmed faces, and its counter shows position over total.
        // Agreeing on the first moves it from 1/2 to 2/2; refusing the second finishes the page.
        page.findViewById(R.id.camera_face_add).performClick();
        FaceRecognitionAddFaceActivity add = next(page, FaceRecognitionAddFaceActivity.class);
        assertEquals("1/2", add.mCount.getText().toString());
        add.findViewById(R.id.camera_face_agree).performClick();
        idle();
        assertEquals("2/2", add.mCount.getText().toString());
        add.findViewById(R.id.camera_face_refuse).performClick();
        idle();
        assertTrue(add.isFinishing());
        // Both unconfirmed faces are now handled. The agreed face (id "1") sits after the
        // remaining known face at index 1, and the refused one is not added.
        assertTrue(faces.getJSONArray("unconfirmed").isEmpty());
        assertEquals("1", faces.getJSONArray("known").getJSONObject(1).getString("id"));
    }

    @Test
    public void renamesAFaceAndShowsItsRecords() throws Exception {
        CameraFaceDetectActivity page = openFaces();
        // A long click on the second row opens that face's detail page, which lists its name and
        // the cameras of its two records.
        page.mList.getChildAt(1).performLongClick();
        FaceDetailActivity bob = next(page, FaceDetailActivity.class);
        List<String> shown = texts(bob);
        assertTrue(shown.containsAll(Arrays.asList("Bob", "Door camera", "Garden camera")));

        // an empty name is refused by the cloud and the face keeps its name
        bob.mNewName.setText(" ");
        bob.findViewById(R.id.camera_face_rename).performClick();
        idle();
        assertEquals("Bob", bob.mName.getText().toString());
        // A non-blank name changes both the label and the stored known face at index 1, the same
        // face the long click opened.
        bob.mNewName.setText("Robert");
        bob.findViewById(R.id.camera_face_rename).performClick();
        idle();
        assertEquals("Robert", bob.mName.getText().toString());
        assertEquals("Robert", faces.getJSONArray("known").getJSONObject(1).getString("name"));
    }

    @Test
    public void deletesSelectedRecordsOfAFace() throws Exception {
        CameraFaceDetectActivity page = openFaces();
        page.mList.getChildAt(1).performLongClick();
        FaceDetailActivity bob = next(page, FaceDetailActivity.class);
        texts(bob);

        // nothing selected: nothing is deleted
        bob.findViewById(R.id.camera_face_record_delete).performClick();
        // With no record selected, the delete tap only shows the select-tip toast, and the store
        // keeps both records.
        assertEquals(bob.getString(R.string.ipc_ai_fr_record_select_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(2, faces.getJSONArray("records").size());

        // Edit mode has to be entered before record rows can be selected.
        bob.findViewById(R.id.camera_face_record_edit).performClick();
        texts(bob);
        // Records are grouped by day: each child of mRecords holds its own list. The first row of
        // the first day is selected and deleted, and its name is kept to check that it disappears.
        RecyclerView day = bob.mRecords.getChildAt(0).findViewById(R.id.rv_face_detail_list);
        String deleted = ((TextView) day.getChildAt(0).findViewById(R.id.tv_face_record_name)).getText().toString();
        day.getChildAt(0).performClick();
        bob.findViewById(R.id.camera_face_record_delete).performClick();
        idle();
        assertEquals(1, faces.getJSONArray("records").size());
        assertFalse(texts(bob).contains(deleted));

        // Select all followed by delete removes the remaining record, leaving the records array
        // empty.
        bob.findViewById(R.id.camera_face_record_select_all).performClick();
        bob.findViewById(R.id.camera_face_record_delete).performClick();
        idle();
        assertEquals(0, faces.getJSONArray("records").size());
    }
}
