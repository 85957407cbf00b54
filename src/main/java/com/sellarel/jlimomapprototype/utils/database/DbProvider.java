/*
 * Keeps local SQLite copies of car classes, misc charges, payments, languages, profiles and jobs,
 * storing each object as Gson JSON beside the few columns that queries filter on. onCreate makes
 * every table and fills languages from the translator's asset file; the other tables are written
 * only by the save and update methods. Every read goes through jsonList, which decodes each row's
 * first column, and most reads order by rowid or id, so rows come back in insertion order. A null
 * company id is stored as "" through compKey, so the main car class list is the "" one.
 */
package com.sellarel.jlimomapprototype.utils.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sellarel.jlimomapprototype.translator.TranslationManager;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.ws.obj.Ws_Language;
import com.sellarel.ws.obj.Ws_MiscChargeLkupItem;
import com.sellarel.ws.obj.car.Ws_CarClass;
import com.sellarel.ws.obj.profile.Ws_Profile;
import com.sellarel.ws.obj.job.Ws_JobObj;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's local database. Objects are kept as Gson JSON; columns hold only what is queried.
 */
public class DbProvider extends SQLiteOpenHelper {

    private static final String DB_NAME = "jlimo.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file: onCreate runs only for a
     * new file, and a higher number calls onUpgrade, which leaves the tables as they are.
     */
    private static final int DB_VERSION = 1;

    /** One CREATE statement per table. */
    private static final String[] TABLES = {
            // comp_id '' is the main list
            "CREATE TABLE car_class (comp_id TEXT NOT NULL, car_class_id TEXT NOT NULL,"
                    + " no_show INTEGER NOT NULL DEFAULT 0, json TEXT NOT NULL, PRIMARY KEY (comp_id, car_class_id))",
            "CREATE TABLE misc_charge (code TEXT PRIMARY KEY, active INTEGER NOT NULL DEFAULT 1, json TEXT NOT NULL)",
            "CREATE TABLE misc_charge_override (car_class_id TEXT NOT NULL, code TEXT NOT NULL,"
                    + " json TEXT NOT NULL, PRIMARY KEY (car_class_id, code))",
            "CREATE TABLE payment (id INTEGER PRIMARY KEY AUTOINCREMENT, cust_id INTEGER NOT NULL, json TEXT NOT NULL)",
            "CREATE TABLE language (code TEXT PRIMARY KEY, json TEXT NOT NULL)",
            "CREATE TABLE profile (cust_id INTEGER PRIMARY KEY, json TEXT NOT NULL)",
            "CREATE TABLE job (job_id INTEGER NOT NULL, cust_id INTEGER NOT NULL, json TEXT NOT NULL,"
                    + " PRIMARY KEY (job_id, cust_id))",
    };

    /**
     * The application context, so a helper kept by a caller holds no activity.
     */
    private final Context context;

    public DbProvider(Context context) {
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            db.execSQL(table);
        }
        // onCreate runs inside the helper's transaction, so a missing or unreadable asset rolls
        // back the new tables and creation is tried again on the next open.
        insertLanguages(db);
    }

    /** The languages of the file the translator reads (their translations stay in the file). */
    private void insertLanguages(SQLiteDatabase db) {
        String json;
        try (InputStream in = context.getAssets().open(TranslationManager.LANGUAGES_FILE)) {
            json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("missing " + TranslationManager.LANGUAGES_FILE, e);
        }
        // An empty asset makes Gson return null and the loop throws. A duplicate code makes insert
        // return -1 for that row instead of throwing, so the first language with that code is
        // kept.
        for (Ws_Language language : GsonUtils.fromJson(json, Ws_Language[].class)) {
            ContentValues values = new ContentValues();
            values.put("code", language.getCode());
            values.put("json", GsonUtils.toJson(language));
            db.insert("language", null, values);
        }
    }

    /**
     * Never called while DB_VERSION is 1.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * comp_id is NOT NULL, and "= ?" never matches a null, so null must map to "" for the main
     * list to be stored and found.
     */
    private static String compKey(String companyId) {
        return companyId == null ? "" : companyId;
    }

    /**
     * The cursor closes even if decoding throws; no rows give an empty list, never null.
     */
    private <T> List<T> jsonList(Class<T> type, String sql, String... args) {
        List<T> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                list.add(GsonUtils.fromJson(c.getString(0), type));
            }
        }
        return list;
    }

    // car classes

    /** Every stored car class of the company's list (null: the main list), no-show ones too. */
    public List<CarClassObj> getCarClasses(String companyId) {
        // A row replaced by updateCarClass is deleted and inserted again with a new rowid, so an
        // updated car class moves to the end of the list.
        return carClasses("SELECT json FROM car_class WHERE comp_id = ? ORDER BY rowid", companyId);
    }

    /** The car classes of the company's list (null: the main list) that are not set to no-show. */
    public List<CarClassObj> getVisibleCarClasses(String compId) {
        return carClasses("SELECT json FROM car_class WHERE comp_id = ? AND no_show = 0 ORDER BY rowid", compId);
    }

    private List<CarClassObj> carClasses(String sql, String companyId) {
        List<CarClassObj> list = new ArrayList<>();
        // The companyId as asked, not the stored "", goes into each CarClassObj, so asking with
        // null gives objects with a null company.
        for (Ws_CarClass carClass : jsonList(Ws_CarClass.class, sql, compKey(companyId))) {
            list.add(new CarClassObj(carClass, companyId));
        }
        return list;
    }

    /** Stores the car class as shown (no-show cleared). */
    public void updateCarClass(CarClassObj obj) {
        ContentValues values = new ContentValues();
        values.put("comp_id", compKey(obj.getCompanyId()));
        values.put("car_class_id", obj.getCarClass().getCarClassId());
        // Updating always clears no-show, so a car class hidden earlier shows again.
        values.put("no_show", 0);
        values.put("json", GsonUtils.toJson(obj.getCarClass()));
        getWritableDatabase().insertWithOnConflict("car_class", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Only flags an existing row; a car class never stored is not added.
     */
    public void setCarClassNoShow(CarClassObj obj) {
        ContentValues values = new ContentValues();
        values.put("no_show", 1);
        getWritableDatabase().update("car_class", values, "comp_id = ? AND car_class_id = ?",
                new String[]{compKey(obj.getCompanyId()), obj.getCarClass().getCarClassId()});
    }

    // misc charges

    /** Every stored misc charge lookup item, not active ones too. */
    public List<Ws_MiscChargeLkupItem> getMiscChargeLkupItems() {
        return jsonList(Ws_MiscChargeLkupItem.class, "SELECT json FROM misc_charge ORDER BY rowid");
    }

    /** Stores the item by its code, active. */
    public void updateWs_MiscChargeLkupItem(Ws_MiscChargeLkupItem item) {
        ContentValues values = new ContentValues();
        values.put("code", item.getCode());
        // Updating reactivates a charge that was marked not active earlier.
        values.put("active", 1);
        values.put("json", GsonUtils.toJson(item));
        getWritableDatabase().insertWithOnConflict("misc_charge", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void markWs_MiscChargeLkupItem_Is_Not_Active(Ws_MiscChargeLkupItem item) {
        ContentValues values = new ContentValues();
        values.put("active", 0);
        getWritableDatabase().update("misc_charge", values, "code = ?", new String[]{item.getCode()});
    }

    /**
     * Deletes every override of every car class; rows come back only through
     * addMiscChargeOverride.
     */
    public void cleanUpMiscChargeOverride() {
        getWritableDatabase().delete("misc_charge_override", null, null);
    }

    /** A misc charge the car class carries itself. */
    public void addMiscChargeOverride(String carClassId, Ws_MiscChargeLkupItem item) {
        // One row per car class and code; adding the same pair again replaces its JSON.
        ContentValues values = new ContentValues();
        values.put("car_class_id", carClassId);
        values.put("code", item.getCode());
        values.put("json", GsonUtils.toJson(item));
        getWritableDatabase().insertWithOnConflict("misc_charge_override", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    // payments

    /** The customer's stored forms of payment. */
    public List<PaymentObj> getPaymentObjList(int custId) {
        // The id is bound as text; the column's INTEGER affinity makes "42" compare equal to 42.
        return jsonList(PaymentObj.class, "SELECT json FROM payment WHERE cust_id = ? ORDER BY id", String.valueOf(custId));
    }

    /** The customer's stored account of this name, or null. */
    public PaymentObj getPaymentObjByName(int custId, String name) {
        // Only account types (AC, DB) match, and the name is compared exactly; a null name throws.
        for (PaymentObj payment : getPaymentObjList(custId)) {
            if (PaymentUtils.isAccount(payment.getPaymentType()) && name.equals(payment.getDisplayStr())) {
                return payment;
            }
        }
        return null;
    }

    /** Replaces the customer's stored payments. */
    public void savePaymentObjList(int custId, List<PaymentObj> payments) {
        // Old rows go first, so the list is replaced rather than merged, and an empty list leaves
        // the customer with none; ids keep rising, so reads return this list's order.
        getWritableDatabase().delete("payment", "cust_id = ?", new String[]{String.valueOf(custId)});
        for (PaymentObj payment : payments) {
            ContentValues values = new ContentValues();
            values.put("cust_id", custId);
            values.put("json", GsonUtils.toJson(payment));
            getWritableDatabase().insert("payment", null, values);
        }
    }

    // languages

    /** The stored languages, in the file's order. */
    public List<Ws_Language> getLanguageList() {
        // The order is the asset file's, since onCreate is the only code here that writes this
        // table.
        return jsonList(Ws_Language.class, "SELECT json FROM language ORDER BY rowid");
    }

    // profiles

    /** Stores the profile signed in on this device, replacing its earlier copy. */
    public void saveProfile(Ws_Profile profile) {
        // One row per customer; saving the same cust_id again replaces the earlier copy.
        ContentValues values = new ContentValues();
        values.put("cust_id", profile.getCustId());
        values.put("json", GsonUtils.toJson(profile));
        getWritableDatabase().insertWithOnConflict("profile", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    // jobs

    /** The customer's job as last kept, or null. */
    public Ws_JobObj getJob(int jobId, int custId) {
        // Job and customer together form the key, so at most one row matches.
        List<Ws_JobObj> jobs = jsonList(Ws_JobObj.class, "SELECT json FROM job WHERE job_id = ? AND cust_id = ?",
                String.valueOf(jobId), String.valueOf(custId));
        return jobs.isEmpty() ? null : jobs.get(0);
    }

    public void updateJob(Ws_JobObj job) {
        ContentValues values = new ContentValues();
        values.put("job_id", job.getJobId());
        values.put("cust_id", job.getCustId());
        values.put("json", GsonUtils.toJson(job));
        getWritableDatabase().insertWithOnConflict("job", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
