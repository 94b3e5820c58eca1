/*
 * Pairs a ResultInfo, checked with checkNotNull before it is stored, with an int index.
 */
package unnamed;

public final class LabeledValue {
    public final ResultInfo value;
    public final int index;

    public LabeledValue(ResultInfo resultInfo, int index) {
        GamesStatusHelper.checkNotNull(resultInfo);
        this.value = resultInfo;
        this.index = index;
    }
}
