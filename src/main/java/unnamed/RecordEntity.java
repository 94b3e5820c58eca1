package unnamed;

import android.os.Parcel;

import com.google.android.gms.common.data.DataHolder;

import java.util.Objects;

public final class RecordEntity extends zv implements of {
    public final cu columns;

    public RecordEntity(DataHolder dataHolder, int i, cu columns) {
        super(dataHolder, i);
        this.columns = columns;
    }

    @Override
    public final Object G() {
        return new cz(this);
    }

    @Override
    public final String a() {
        return a0(this.columns.I);
    }

    @Override
    public final String b() {
        return a0(this.columns.K);
    }

    @Override
    public final String d() {
        return a0(this.columns.J);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        return cz.T(this, obj);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(Integer.valueOf(u()), a(), d(), b());
    }

    @Override
    public final String toString() {
        return cz.U(this);
    }

    @Override
    public final int u() {
        String str = this.columns.H;
        if (!X(str) || Y(str)) {
            return -1;
        }
        return U(str);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int level = u();
        String title = a();
        String key = d();
        String subtitle = b();
        int v = kr.v(parcel, 20293);
        kr.r(parcel, 1, 4);
        parcel.writeInt(level);
        kr.k(parcel, 2, title);
        kr.k(parcel, 3, key);
        kr.k(parcel, 4, subtitle);
        kr.A(parcel, v);
    }
}
