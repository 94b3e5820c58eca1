/*
 * Single-use writer that encodes exactly one value for the current field through a FieldEncoder,
 * passing the field and inline setting with it. Booleans are encoded as the ints 1 and 0. After
 * one write, hasValue makes any further write throw until that flag is cleared again.
 */
package unnamed;

import java.io.IOException;

public final class ValueEncoderContext implements ValueWriter {
    public FieldDescriptor field;
    public boolean hasValue = false;
    public boolean inline = false;
    public final FieldEncoder encoder;

    public ValueEncoderContext(FieldEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public final ValueWriter writeString(String value) throws IOException {
        // The check comes before encoding, so a rejected second value leaves the encoder
        // untouched.
        if (this.hasValue) {
            throw new GateRuntimeException("Cannot encode a second value in the ValueEncoderContext");
        }
        this.hasValue = true;
        this.encoder.encodeString(this.field, value, this.inline);
        return this;
    }

    @Override
    public final ValueWriter writeBoolean(boolean value) throws IOException {
        if (this.hasValue) {
            throw new GateRuntimeException("Cannot encode a second value in the ValueEncoderContext");
        }
        this.hasValue = true;
        // true is written as 1 and false as 0, through the same int path as other integer fields.
        this.encoder.encodeInt(this.field, value ? 1 : 0, this.inline);
        return this;
    }
}
