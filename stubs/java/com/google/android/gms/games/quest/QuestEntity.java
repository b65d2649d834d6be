// Stand-in for Google Play Games' QuestEntity: a snapshot of one quest and its current milestone.
package com.google.android.gms.games.quest;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Keeps only id, name, state and one milestone, and parcels just those, unlike the library's
 * QuestEntity, which also holds a description, timestamps and a milestone list.
 */
public final class QuestEntity implements Quest {
    private final String id;
    private final String name;
    private final int state;
    private final Milestone milestone;

    public QuestEntity(String id, String name, int state, Milestone milestone) {
        this.id = id;
        this.name = name;
        this.state = state;
        this.milestone = milestone;
    }

    public String b() {
        return id;
    }

    public String c() {
        return name;
    }

    public int j() {
        return state;
    }

    public Milestone g() {
        return milestone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(name);
        out.writeInt(state);
        out.writeString(milestone.b());
        out.writeLong(milestone.c());
        out.writeString(milestone.d());
        out.writeInt(milestone.e());
        out.writeLong(milestone.f());
    }

    public static final Parcelable.Creator<QuestEntity> CREATOR = new Parcelable.Creator<QuestEntity>() {
        @Override
        public QuestEntity createFromParcel(Parcel in) {
            String id = in.readString();
            String name = in.readString();
            int state = in.readInt();
            Milestone m = new Milestone(in.readString(), in.readLong(), in.readString(), in.readInt(), in.readLong());
            return new QuestEntity(id, name, state, m);
        }

        @Override
        public QuestEntity[] newArray(int size) {
            return new QuestEntity[size];
        }
    };
}
