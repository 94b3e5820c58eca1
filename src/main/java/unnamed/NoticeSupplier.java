package unnamed;

import at.solmerel.gate.guild.Wanted;
import at.solmerel.gate.messages.Messages;

import java.util.function.Supplier;

/**
 * A wanted notice's texts; type 0 the bolts on offer (the notice's count), type 1 how far the
 * hunt has come (its percent).
 */
public final class NoticeSupplier implements Supplier<String> {
	public final int type;
	public final Wanted.Notice notice;

	public NoticeSupplier(int type, Wanted.Notice notice) {
		this.type = type;
		this.notice = notice;
	}

	@Override
	public final String get() {
		switch (this.type) {
		case 0:
			return Messages.get(Wanted.class, "bolts", notice.count);
		case 1:
			return notice.percent + "%";
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
