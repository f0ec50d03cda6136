/*
 * Writes model data through UserModel, TouristUserModel, UsernameListModel and the two Google pay
 * preference stores, then reads it back through fresh instances, so the values must come from the
 * preference files and not from the object that wrote them. Tests also open the raw
 * SharedPreferences file by name and check that plain values, and for UsernameListModel the plain
 * entry name, are absent. The pay tests add a duplicate and remove one entry to check how the
 * lists treat repeats and match on removal.
 */
package com.valrelia.android.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.valrelia.android.pay.model.GooglePayInfo;
import com.valrelia.android.pay.model.GooglePayInfoPreference;
import com.valrelia.android.pay.model.GooglePurchasePreference;
import com.valrelia.android.pay.model.PurchasePendding;
import com.valrelia.android.utils.SerializeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** Model stores: what goes in through SecurePreferences and SerializeUtils comes back, encrypted at rest. */
@RunWith(RobolectricTestRunner.class)
public class SecureModelStoreTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** what the preference file really holds, names and values */
    private Map<String, ?> raw(String file) {
        // getAll gives the names and values as stored, so any encryption the models apply shows up
        // here.
        return ctx.getSharedPreferences(file, Context.MODE_PRIVATE).getAll();
    }

    @Test
    public void userReadsBackAndIsNotStoredPlain() {
        UserParcelable user = new UserParcelable();
        user.uid = "1001";
        user.username = "alice";
        user.password = "Secret-pw-1";
        user.access_token = "tok-abc";
        user.expire_in = 123456789L;
        new UserModel(ctx).putUserinfo(user);

        UserParcelable back = new UserModel(ctx).getUserinfo();
        assertEquals("1001", back.uid);
        assertEquals("Secret-pw-1", back.password);
        assertEquals("tok-abc", back.access_token);
        assertEquals(123456789L, back.expire_in);
        // the value is not even the plain serialized form
        assertFalse(raw(UserModel.action).containsValue(SerializeUtils.serialize(user)));

        TouristUserModel tourist = new TouristUserModel(ctx);
        tourist.put("nickname", "Secret Nick");
        assertEquals("Secret Nick", new TouristUserModel(ctx).get("nickname"));
        // toString of the whole map catches the nickname whether it sits in a name or in a value.
        assertFalse(raw(TouristUserModel.action).toString().contains("Secret Nick"));
    }

    @Test
    public void encryptedNamesStillFindTheirValues() {
        UsernameListModel model = new UsernameListModel(ctx);
        UNamePwdMap map = model.getUNameList();
        map.mUNamepwdMap.put("bob", "pw-bob");
        map.mUNamepwdMap.put("carol", "pw-carol");
        model.putUNamePwdMap(map);

        // Removal by the plain name still finds its entry although names are stored encrypted,
        // leaving only carol.
        model.removeUNamePwdMapWithUname("bob");
        Map<String, String> back = new UsernameListModel(ctx).getUNameList().mUNamepwdMap;
        assertEquals(1, back.size());
        assertEquals("pw-carol", back.get("carol"));
        // UsernameListModel asks for encrypted names
        assertFalse(raw(UsernameListModel.action).toString().contains(ParamDefine.UNAME_PWD_MAP));
    }

    @Test
    public void touristComesBackFromTheBackupStoreAfterClear() {
        TouristUserParceable guest = new TouristUserParceable();
        guest.uid = 77;
        guest.access_token = "guest-token";
        guest.is_login = true;
        TouristUserModel model = new TouristUserModel(ctx);
        model.putTouristUserinfo(guest);
        // clear() empties the model's own file, so the read below must come from the backup store.
        model.clear();

        TouristUserParceable back = new TouristUserModel(ctx).getTouristUserinfo();
        assertEquals(77, back.uid);
        assertEquals("guest-token", back.access_token);
        // The backup file, named Model.CALRAVIK_ACCESS_TOKEN, must not hold the token in plain
        // either.
        assertFalse(raw(Model.CALRAVIK_ACCESS_TOKEN).toString().contains("guest"));

        // unreadable data in both stores gives a new empty guest, not a crash
        model.put(ParamDefine.TOURIST_USER, "not serialized");
        // With unreadable data in both the main entry and the backup, getTouristUserinfo returns a
        // new guest, seen here as uid 0.
        model.putTouristBackup("tourist", "not serialized");
        assertEquals(0, new TouristUserModel(ctx).getTouristUserinfo().uid);
    }

    @Test
    public void payListsRoundTripWithoutDuplicates() throws Exception {
        GooglePayInfoPreference infos = new GooglePayInfoPreference(ctx);
        infos.putInfo(info("R1", "1990000"));
        infos.putInfo(info("R2", "4990000"));
        infos.putInfo(info("R1", "1990000"));
        // After R1 is put twice and removed once only R2 is left, so either repeats are not stored
        // or removal takes every match; the removal matches without a price, which is null here.
        infos.removeInfo(info("R1", null));
        List<GooglePayInfo> left = new GooglePayInfoPreference(ctx).getInfoList();
        assertEquals(1, left.size());
        assertEquals("R2", left.get(0).getRechargeOrderNo());
        assertEquals("4990000", left.get(0).getPrice());

        GooglePurchasePreference purchases = new GooglePurchasePreference(ctx);
        purchases.putPurchaseInfo(purchase("GPA.1", "R1"));
        purchases.putPurchaseInfo(purchase("GPA.1", "R1"));
        purchases.putPurchaseInfo(purchase("GPA.2", "R2"));
        // Removal goes through a new PurchasePendding built from an equal Purchase, so entries are
        // matched by content and not by object identity; GPA.1 was put twice and is fully gone.
        purchases.removePurchase(new PurchasePendding(purchase("GPA.1", "R1")));
        List<PurchasePendding> pending = new GooglePurchasePreference(ctx).getPurchaseList();
        assertEquals(1, pending.size());
        assertEquals("GPA.2", pending.get(0).getOrderId());
        assertEquals("R2", pending.get(0).getDeveloperPayload());
    }

    private static GooglePayInfo info(String order, String price) {
        GooglePayInfo info = new GooglePayInfo();
        info.setRechargeOrderNo(order);
        info.setPrice(price);
        info.setPriceCurrencyCode("USD");
        info.setUid("9");
        return info;
    }

    private static Purchase purchase(String orderId, String profile) throws Exception {
        return new Purchase("{\"orderId\":\"" + orderId + "\",\"obfuscatedProfileId\":\"" + profile + "\"}", "sig");
    }
}
