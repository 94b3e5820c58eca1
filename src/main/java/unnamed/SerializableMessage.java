/*
 * Base for messages serialized through a schema. toByteArray sizes the message, allocates an
 * exact-size array, has the schema for the runtime class write into it, and checks that every byte
 * was filled. Subclasses supply computeSize.
 */
package unnamed;

import java.io.IOException;

public abstract class SerializableMessage {
   protected int size;
   
   public final byte[] toByteArray() {
      try {
         // The cast means this only works for GeneratedMessage subclasses; any other subclass
         // throws ClassCastException here.
         final GeneratedMessage byteString = (GeneratedMessage)this;
         final int serializedSize = byteString.serializedSize();
         final byte[] array = new byte[serializedSize];
         final OutputWriter codedOutput = new OutputWriter(array, serializedSize);
         final MessageSchema schema = SchemaRegistry.INSTANCE.schemaFor(byteString.getClass());
         final TaggedHolder holder = codedOutput.writer;
         TaggedHolder codedOutputStreamFieldSetter;
         // The output's existing holder is reused when present, so repeated writes share one
         // wrapper instead of creating another.
         if (holder != null) {
            codedOutputStreamFieldSetter = holder;
         }
         else {
            codedOutputStreamFieldSetter = new TaggedHolder(codedOutput);
         }
         schema.mergeFrom(byteString, codedOutputStreamFieldSetter);
         // Writing fewer bytes than the computed size would leave trailing zeros in the array, so
         // the position must equal the size exactly.
         if (serializedSize - codedOutput.position != 0) {
            throw new IllegalStateException("Did not write as much data as expected.");
         }
         return array;
      }
      catch (IOException ex) {
         final String name = this.getClass().getName();
         // The checked IOException is rethrown unchecked, with the concrete class name in the
         // message.
         throw new RuntimeException(Interpolator.format("Serializing ", name, " to a byte array threw an IOException (should never happen)."), (Throwable)ex);
      }
   }
   
   public abstract int computeSize(final MessageSchema p0);
}
