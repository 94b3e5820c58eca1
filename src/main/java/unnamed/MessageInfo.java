/*
 * Keeps a message's default instance, info string and object table, and decodes a flags integer
 * from the start of the info string. getSyntax reads two bits of those flags to pick one of three
 * syntax codes.
 */
package unnamed;

public final class MessageInfo {
    public final SerializableMessage defaultInstance;
    public final int flags;
    public final String info;
    public final Object[] objects;

    public MessageInfo(SerializableMessage serializableMessage, String info, Object[] objects) {
        this.defaultInstance = serializableMessage;
        this.info = info;
        this.objects = objects;
        // info must hold at least one char, or charAt(0) throws StringIndexOutOfBoundsException.
        char first = info.charAt(0);
        if (first < '\ud800') {
            this.flags = first;
            return;
        }
        // Larger values are spread over several chars, 13 bits per char at or above 0xD800.
        int value = first & 0x1fff;
        int index = 1;
        int shift = 13;
        char next;
        while (true) {
            int nextIndex = index + 1;
            next = info.charAt(index);
            if (next < '\ud800') {
                break;
            }
            value |= (next & 0x1fff) << shift;
            shift += 13;
            index = nextIndex;
        }
        this.flags = value | next << shift;
    }

    /**
     * Bit 1 wins over bit 4: flags 5 gives 1, flags 4 gives 3, and flags 0 gives 2.
     */
    public final int getSyntax() {
        int flags = this.flags;
        if ((flags & 1) != 0) {
            return 1;
        }
        return (flags & 4) == 4 ? 3 : 2;
    }
}
