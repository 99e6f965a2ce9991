/*
 * Calls the family care Business classes directly, with no screen, as the user that
 * HomeCloudFixture signs in. Each request reports to a HomeCloudFixture.Answer, and
 * HomeCloudFixture.idle runs the main looper so that queued callbacks have filled the Answer
 * before it is read. uploadedFace, addPerson and list wrap the steps the two tests combine:
 * getting an upload address and sending the photo, adding a person by face id, and reading the
 * space's care list. setUp signs in again for each test, which also resets Cloud, so every test
 * starts with an empty care list.
 */
package com.tuya.smart.xhzj_home_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.xhzj_home_ui.bean.SmartCarePhotosUploadBean;
import com.tuya.smart.xhzj_home_ui.bean.SmartPassCareBean;
import com.tuya.smart.xhzj_home_ui.business.SmartPassCareAddBusiness;
import com.tuya.smart.xhzj_home_ui.business.SmartPassCareBusiness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Family care requests: a face photo must be uploaded and unique, at most two persons, enable and delete. */
@RunWith(RobolectricTestRunner.class)
public class CareRulesTest {

    /**
     * Plain fields, so JUnit's new instance for each test gets fresh Business objects.
     */
    private final SmartPassCareAddBusiness add = new SmartPassCareAddBusiness();
    private final SmartPassCareBusiness care = new SmartPassCareBusiness();

    @Before
    public void setUp() {
        HomeCloudFixture.signIn();
    }

    /** Asks for an upload address and PUTs a photo there, as SmartPassCareAddModel does. */
    private String uploadedFace() throws Exception {
        // The answer carries the presigned URL to PUT the photo to and the faceId that later
        // requests use for that photo.
        HomeCloudFixture.Answer<SmartCarePhotosUploadBean> url = new HomeCloudFixture.Answer<>();
        add.getUploadPhotos("face.png", url);
        HomeCloudFixture.idle();
        Request put = new Request.Builder().url(url.value.presignedUrl)
                .put(RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3})).build();
        // The photo is sent synchronously with the app's shared OkHttp client, so the upload has
        // finished when execute returns; try-with-resources closes the response.
        try (Response response = TuyaSmartNetWork.getOkHttpClient().newCall(put).execute()) {
            assertEquals(200, response.code());
        }
        return url.value.faceId;
    }

    private boolean addPerson(String name, String faceId) {
        HomeCloudFixture.Answer<Boolean> added = new HomeCloudFixture.Answer<>();
        add.addMemberCare(name, faceId, HomeCloudFixture.SPACE_ID, added);
        HomeCloudFixture.idle();
        // Returns only the success flag, because a failed add leaves value unset.
        return added.success;
    }

    private ArrayList<SmartPassCareBean> list() {
        HomeCloudFixture.Answer<ArrayList<SmartPassCareBean>> list = new HomeCloudFixture.Answer<>();
        care.getSmartPassCareList(HomeCloudFixture.SPACE_ID, list);
        HomeCloudFixture.idle();
        return list.value;
    }

    @Test
    public void photoMustBeUploadedAndUniqueAndTwoPersonsAtMost() throws Exception {
        // An address is requested but nothing is PUT, so this face id has no photo behind it and
        // adding a person with it must fail.
        HomeCloudFixture.Answer<SmartCarePhotosUploadBean> notSent = new HomeCloudFixture.Answer<>();
        add.getUploadPhotos("never.png", notSent);
        HomeCloudFixture.idle();
        assertFalse(addPerson("Ghost", notSent.value.faceId));

        String grandma = uploadedFace();
        HomeCloudFixture.Answer<Boolean> unique = new HomeCloudFixture.Answer<>();
        add.checkPhotoUnique(HomeCloudFixture.SPACE_ID, grandma, unique);
        HomeCloudFixture.idle();
        // The fresh photo is unique before any person uses it.
        assertTrue(unique.value);
        assertTrue(addPerson("Grandma", grandma));
        HomeCloudFixture.Answer<Boolean> again = new HomeCloudFixture.Answer<>();
        add.checkPhotoUnique(HomeCloudFixture.SPACE_ID, grandma, again);
        HomeCloudFixture.idle();
        // Once Grandma is added with this face id, the same id is no longer reported as unique.
        assertFalse(again.value);

        assertTrue(addPerson("Grandpa", uploadedFace()));
        // A third person is refused and the list still holds two, so a space allows at most two
        // care persons.
        assertFalse(addPerson("Aunt", uploadedFace()));
        assertEquals(2, list().size());
    }

    @Test
    public void personCanBeSwitchedOffAndDeleted() throws Exception {
        addPerson("Grandma", uploadedFace());
        SmartPassCareBean person = list().get(0);
        // A newly added person reports enable 1.
        assertEquals(1, person.getEnable());

        HomeCloudFixture.Answer<Boolean> off = new HomeCloudFixture.Answer<>();
        // "2" switches the person off, and the non-numeric "maybe" is refused; both requests are
        // queued and then run by one idle.
        care.enableSmartPassCare(person.getId(), "2", off);
        HomeCloudFixture.Answer<Boolean> bad = new HomeCloudFixture.Answer<>();
        care.enableSmartPassCare(person.getId(), "maybe", bad);
        HomeCloudFixture.idle();
        assertTrue(off.success);
        assertFalse(bad.success);
        // Reading the list again shows the stored enable value of 2.
        assertEquals(2, list().get(0).getEnable());

        HomeCloudFixture.Answer<Boolean> deleted = new HomeCloudFixture.Answer<>();
        care.deleteSmartPassCareMember(person.getId(), deleted);
        HomeCloudFixture.idle();
        assertTrue(deleted.success);
        // After the delete, the space's care list is empty.
        assertEquals(0, list().size());
    }
}
