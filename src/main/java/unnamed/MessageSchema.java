/*
 * Contract for operations on messages of one type: creating, merging from another message or a
 * reader, parsing from a byte range, sizing, hashing, comparing, checking initialization and
 * making a message immutable.
 */
package unnamed;

public interface MessageSchema {
   void makeImmutable(Object message);

   void mergeFrom(Object message, TaggedHolder reader) throws ReadException;

   GeneratedMessage newInstance();

   void mergeInto(Object target, Object source);

   int getSerializedSize(SerializableMessage message);

   /**
    * Only the bytes from start up to end are read, and the context is used during the parse.
    */
   void parseFrom(Object message, byte[] data, int start, int end, ParseContext context) throws ParseFailureException;

   int getHashCode(GeneratedMessage message);

   boolean isInitialized(Object message);

   boolean equalsOf(GeneratedMessage first, GeneratedMessage second);
}
