package com.belravel.nba.mobile.calendar.events.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belravel.nba.mobile.calendar.events.VenueEvent;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * The device's store of the venue's events (events.db): one row per event id with its title,
 * type, start and end (milliseconds; null when unknown), link and image, as last seen in the venue
 * calendar.
 */
public class EventDataHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "events.db";
    public static final String TABLE_EVENTS = "events";

    private static EventDataHelper instance;
    private final Context application;

    private EventDataHelper(Context application) {
        super(application, DATABASE_NAME, null, 1);
        this.application = application;
    }

    /** The application's one helper, so that its writes take turns. */
    public static synchronized EventDataHelper getInstance(Context context) {
        if (instance == null || instance.application != context.getApplicationContext()) {
            instance = new EventDataHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_EVENTS + " (id TEXT PRIMARY KEY, title TEXT, type TEXT, start INTEGER, "
                + "end_time INTEGER, url TEXT, image_url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Writes these events (a day's; null for none) to the store when subscribed, replacing the
     * rows of the same ids, in one transaction; emits true once written.
     */
    public static Observable<Boolean> getUpdateEventListObservable(final Context context, final List<VenueEvent> events) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                getInstance(context).updateEvents(events);
                return true;
            }
        });
    }

    void updateEvents(List<VenueEvent> events) {
        if (events == null || events.isEmpty()) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (VenueEvent event : events) {
                ContentValues values = new ContentValues();
                values.put("id", event.id);
                values.put("title", event.title);
                values.put("type", event.type.name());
                values.put("start", event.date == null ? null : event.date.getTime());
                values.put("end_time", event.endDate == null ? null : event.endDate.getTime());
                values.put("url", event.url);
                values.put("image_url", event.image_url);
                db.insertWithOnConflict(TABLE_EVENTS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
