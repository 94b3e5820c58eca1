/*
 * Lays out word-wrapped text as a widget. setText splits the string into text, space and newline
 * groups, with one ScalableText piece per word, hyphen part or CJK character, and records each
 * text group's size. layoutText packs the groups into lines no wider than maxWidth over scale,
 * then aligns each line and positions every piece. It also sets width, height and lineCount.
 * Colour, alpha and highlight are shared fields that applyColors pushes onto every piece. Text
 * between underscores is highlighted unless colorFixed is set.
 */
package at.solmerel.gate.ui;

import at.solmerel.gate.GateSettings;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.visuals.ScalableText;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;

import unnamed.AppGlobals;
import unnamed.Diagnostics;
import unnamed.FreeTypeBitmapFont;
import unnamed.FontCache;
import unnamed.TextLayout;
import unnamed.TextureRegionData;

public class WrappedText extends Widget {

	public final int fontsize;
	public float scale = 1;
	public String content = "";

	public WrappedText(int gw, String text){
		super();

		this.fontsize = gw;

		setText(text);
	}

	public int color;
	public boolean colorApplied;
	public boolean colorFixed;

	public int maxWidth = Integer.MAX_VALUE;
	public int alignment = 1; //2 = center, 3 = right, anything else = left

	/**
	 * Number of lines from the last layoutText, or 0 when there are no groups.
	 */
	public int lineCount;

	public final void setAlignment(final int ali) {
		alignment = ali;
		layoutText();  //need to relayout in this point as line widths are only stored in layoutText
	}

	public final void setAlpha(float value){
		alpha = value;
		applyColors();
	}

	public float alpha = 1f;

	@Override
	public final void layout(){
		layoutText();
	}

	public final void layoutText() {
		// maxWidth is in scaled units, so it is divided by scale; for example, 80 at scale 2
		// allows 40 units per line.
		float maxW = maxWidth == Integer.MAX_VALUE ? Float.MAX_VALUE : maxWidth / scale;

		//word gap is the font's space width, but at least 0.4 of the font size
		FreeTypeBitmapFont spaceFont = Game.platform.getFont(fontsize, " ", true);
		// A missing font gives a gap of 0.4 of the font size, so size 6 gives at least 2.4.
		float spaceLineH = spaceFont == null ? 0f : spaceFont.generator.spaceXadvance;
		float padSpace = Math.max(spaceLineH, 0.4f * fontsize);
		// A line starts at 0.75 of the font size and grows to its tallest group.
		float lineH = 0.75f * fontsize;

		final ArrayList<Float> widthLine = new ArrayList<>();
		final ArrayList<Float> heightLine = new ArrayList<>();

		//create lines layout which block objects belong to
		int lineCur = 0;
		float uniLineW = 0; //width of current line
		float uniLineH = lineH; //height of current line
		boolean lineStarted = false;
		float pendingSpace = 0;
		// Space groups only add to pendingSpace and skip the reset at the end of the loop. Two
		// spaces between words therefore give a gap of two padSpace. Spaces at the start of a line
		// add nothing.
		for (Group b : groups) {
			if (b.kind == 2) {
				//new line
				widthLine.add(uniLineW);
				heightLine.add(uniLineH);
				++lineCur;
				uniLineH = lineH;
				uniLineW = 0.f;
				lineStarted = false;
			} else if (b.kind == 1) {
				if (lineStarted) {
					pendingSpace += padSpace; //no white-space before the first word in a line
				}
				continue;
			} else {
				// A group wraps only onto an already started line, so a group wider than maxW
				// still fills a line of its own. The gap before a wrapped group is dropped.
				if (lineStarted && uniLineW + pendingSpace + b.width > maxW) {
					widthLine.add(uniLineW);
					heightLine.add(uniLineH);
					++lineCur;
					uniLineH = lineH;
					uniLineW = 0;
					pendingSpace = 0;
				}

				// offset is the group's x within its line, before alignment is applied.
				b.line = lineCur;
				b.offset = uniLineW + pendingSpace;
				uniLineW = b.offset + b.width;
				uniLineH = Math.max(uniLineH, b.height);
				lineStarted = true;
			}
			pendingSpace = 0;
		}

		// The last line is closed here, so there is one line more than newlines plus wraps.
		widthLine.add(uniLineW);
		heightLine.add(uniLineH);

		//find the most wide line
		float totalW = 0.f;
		for (float lineW : widthLine) {
			totalW = Math.max(totalW, lineW);
		}

		//calculate accumulated height across all lines
		float[] offsetH = new float[widthLine.size() + 1];
		// offsetH[l] is the top of line l and the last entry is the total height; for example,
		// line heights 4.5 and 6 give 0, 4.5 and 10.5.
		for (int l = 0; l < widthLine.size(); ++l) {
			offsetH[l + 1] = offsetH[l] + heightLine.get(l);
		}

		for (Group b : groups) {
			if (b.kind != 0) continue;

			//horizontal shift from the line's alignment and the block's offset
			float xCur = 0;
			// Centering shifts by half the spare width; for example, a 30-wide line in a 40-wide
			// block moves by 5.
			if (alignment == 2) { //center
				xCur = (totalW - widthLine.get(b.line)) / 2f;
			} else if (alignment == 3) { //right
				xCur = totalW - widthLine.get(b.line);
			}
			xCur += b.offset;

			//shift all pieces within current block
			for (WrappedText.Piece pc : b.pieces) {
				ScalableText gwi = pc.text;

				// A piece's offset holds carried padding, and the next piece starts after this
				// one's width plus 0.125 of the font size.
				float currentShift = xCur + pc.offset;

				gwi.scale.x = gwi.scale.y = scale;
				// Positions are scaled and added to this widget's origin, so they go stale until
				// layout runs again, which setPosition and setBounds trigger.
				gwi.posX = posX + currentShift * scale;
				gwi.posY = posY + offsetH[b.line] * scale;

				xCur = currentShift + (gwi.width + 0.125f * fontsize);
			}
		}

		// An empty text reports zero lines and zero height, even though one empty line was
		// measured.
		lineCount = groups.isEmpty() ? 0 : widthLine.size();
		width = totalW * scale;
		height = groups.isEmpty() ? 0 : offsetH[widthLine.size()] * scale;
	}

	public final void setColor(int color) {
		// colorApplied is set whatever the contrast setting, so applyColors uses color instead of
		// each piece's own colour.
		this.colorApplied = true;

		// In high contrast, a colour whose brightest channel is below 0xDD is scaled so that
		// channel reaches 0xDD and the top byte is kept. For example, 0x004400 becomes 0x00DD00,
		// and black becomes 0xDDDDDD.
		if (GateSettings.highContrast.get()) {
			int c_r = (color >> 16) & 0xFF;
			int c_g = (color >>  8) & 0xFF;
			int c_b = (color      ) & 0xFF;
			int max_val = Math.max(c_r, Math.max(c_g, c_b));

			if (max_val < 0xDD) {
				if (max_val == 0) {
					color &= 0xFF000000;
					color |= 0x00DDDDDD;
				} else {
					float scale = 0xDD / (float) max_val;
					c_r = Math.min(0xFF, Math.round(scale * c_r));
					c_g = Math.min(0xFF, Math.round(scale * c_g));
					c_b = Math.min(0xFF, Math.round(scale * c_b));
					color &= 0xFF000000;
					color |= (c_r << 16) | (c_g << 8) | c_b;
				}
			}

		}


		this.color = color;
		applyColors();
	}

	/** Multiplies the pieces' colours, e.g. (0.7, 1.4, 1.0) for a green cast. */
	public final void setColor(float r, float g, float b) {
		for (ScalableText text : pieces) text.setColor(r, g, b);
	}

	/** Drops any colour set, back to the pieces' own colour. */
	public final void reset() {
		colorApplied = false;
		applyColors();
	}

	/**
	 * Each piece takes the highlight colour if it is highlighted and highlighting is on, else the
	 * set colour, else its own colour. The shared alpha is applied to every piece in all three
	 * cases.
	 */
	public final void applyColors() {
		for (WrappedText.Group block : groups) {
			for (WrappedText.Piece gwi : block.pieces) {
				ScalableText text = gwi.text;
				if (gwi.highlighted && highlightEnabled) {
					text.setColorHex(highlightColor);
				} else if (colorApplied) {
					text.setColorHex(color);
				} else {
					text.reset();
				}
				text.alpha = alpha;
			}
		}
	}

	/**
	 * Groups in text order, while pieces holds the same ScalableTexts as a flat list for setColor
	 * with three floats.
	 */
	public final ArrayList<WrappedText.Group> groups = new ArrayList<>();
	public final ArrayList<ScalableText> pieces = new ArrayList<>();

	public boolean highlightEnabled = true;
	public int highlightColor = 0xFFFF44;

	/**
	 * Replaces all content: the old pieces are destroyed and detached, both lists are cleared, and
	 * new groups are built. A null text becomes empty.
	 */
	public final void setText(String text) {
		this.content = text == null ? "" : text;

		for (WrappedText.Group block : groups) {
			for (WrappedText.Piece gwi : block.pieces) {
				gwi.text.destroy();
				gwi.text.detach();
			}
		}
		groups.clear();
		pieces.clear();

		if (!this.content.isEmpty()) {
			//split around line breaks, highlight marks and spaces, and around every CJK and Hangul character
			String[] tokens = content.split("(?<=[\\n_ ])|(?=[\\n_ ])|(?<=[\\u2E80-\\u9FFF\\uF900-\\uFAFF\\uFF00-\\uFFEF])|(?=[\\u2E80-\\u9FFF\\uF900-\\uFAFF\\uFF00-\\uFFEF])|(?<=[\\uAC00-\\uD7FF])|(?=[\\uAC00-\\uD7FF])");

			// Each character without a glyph is logged once, because the shared set's add returns
			// false for a repeat.
			HashSet<Character> charPool = ScalableText.missingGlyphs;

			FreeTypeBitmapFont spaceFont = Game.platform.getFont(fontsize, " ", true);
			float spaceLineH = spaceFont == null ? 0f : spaceFont.generator.spaceXadvance;
			float padSpace = Math.max(spaceLineH, 0.4f * fontsize);

			//extra space carried into the next piece
			float excessPad = 0;

			boolean highlight = false;
			Group b = null;

			for (int i = 0; i < tokens.length; i++) {
				String txt = tokens[i];
				if (txt.isEmpty()) continue;

				// A space between a piece ending in a digit and a token starting with % makes no
				// space group. It becomes padding on the next piece, so "50 %" stays on one line.
				if (b != null && txt.equals(" ")) {
					String last = b.pieces.isEmpty() ? "" : b.pieces.get(b.pieces.size() - 1).text.text;
					if (!last.isEmpty() && Character.isDigit(last.charAt(last.length() - 1))
							&& i + 1 < tokens.length && tokens[i + 1].startsWith("%")) {
						//prevent line break between last digit and percent sign
						excessPad = padSpace;
						continue;
					}
				}

				// A newline or space ends the current text group, so the next word starts a new
				// group.
				if (txt.equals("\n")) {
					groups.add(new Group(2));
					b = null;
					continue;
				} else if (txt.equals(" ")) {
					groups.add(new Group(1));
					b = null;
					continue;
				} else if (txt.equals("_") && !colorFixed) {
					highlight = !highlight;
					continue;
				}

				// Splits after a hyphen between letters, so "well-known" gives "well-" and
				// "known".
				String[] subtokens = txt.split("(?<=\\p{L}-)(?=\\p{L})");
				for (String subtoken : subtokens) {
					if (b == null) {
						b = new Group(0);
						groups.add(b);
					}

					ScalableText gwi = new ScalableText(0);
					gwi.text = "";
					TextLayout layout = new TextLayout();
					gwi.text = subtoken == null ? "" : subtoken;
					// On the thread named Gate Actor Thread this is reported and setText returns
					// at once, skipping applyColors and layoutText.
					if ("Gate Actor Thread".equals(Thread.currentThread().getName())) {
						Diagnostics.report("text measured from the actor thread");
						return;
					}
					if (gwi.text.isEmpty()) {
						gwi.width = 0;
						gwi.height = 0;
					} else {
						FreeTypeBitmapFont font = Game.platform.getFont(fontsize, gwi.text, true);
						gwi.font = font;
						if (font == null) {
							gwi.width = 0;
							gwi.height = 0;
						} else {
							layout.setText(font, gwi.text);
							// The cache is built only when missing or bound to another font, and
							// it is cleared and refilled with this piece's text.
							if (gwi.cache == null || gwi.cache.font != gwi.font) {
								gwi.cache = new FontCache(Objects.requireNonNull(gwi.font));
							}
							FontCache cache = gwi.cache;
							cache.clear();
							cache.addText(layout, 0f, 0f);
							// the font's first page, once the font cache builds its pages as
							// TextureRegionData (requests/engine.md)
							Object page = gwi.font.data.size > 0 ? gwi.font.data.get(0) : null;
							gwi.texture = page instanceof TextureRegionData ? ((TextureRegionData) page).texture : null;
							gwi.width = layout.width;
							// Piece height is fixed at 0.75 of the font size, the same as the base
							// line height in layoutText.
							gwi.height = 0.75f * fontsize;

							for (int j = 0; j < gwi.text.length(); ++j) {
								char ch = gwi.text.charAt(j);
								if (gwi.font.generator.getGlyph(ch) == null && charPool.add(ch))
									AppGlobals.app.log("GFX", "no glyph for character: " + ch);
							}
						}
					}

					add(gwi);

					// Each piece after the first in a group adds 0.125 of the font size, the same
					// step layoutText uses, plus any carried padding; at size 8 that step is 1.
					float letterW = gwi.getScaledWidth() - (b.pieces.isEmpty() ? 0 : -0.125f * fontsize) + excessPad;
					b.width += letterW;
					b.height = Math.max(b.height, gwi.getScaledHeight());

					Piece tb = new Piece(gwi, highlight);
					// The carried padding becomes this piece's offset and is cleared, so it
					// applies only once.
					tb.offset = excessPad;
					excessPad = 0;
					b.pieces.add(tb);
					pieces.add(gwi);

					//a hyphen ends the group so the line may break after it
					if (subtoken.endsWith("-")) b = null;
				}

			}
		}

		// The new pieces get the current colour, alpha and highlight before being laid out.
		applyColors();
		layoutText();
	}

	public final void setMaxWidth(int width) {
		// Layout runs only when the limit actually changes.
		if (maxWidth != width) {
			maxWidth = width;
			layoutText();
		}

	}

	public final void resetHighlight() {
		// Turns highlighting off while keeping the current highlight colour.
		setHighlight(highlightColor, false);
	}

	public final void setHighlight(int color, boolean enabled) {
		highlightEnabled = enabled;
		highlightColor = color;
		applyColors();
	}

	/**
	 * A layout unit. Text groups hold pieces and get their line and offset from layoutText. Space
	 * and newline groups hold no pieces.
	 */
	public static final class Group {
		public final int kind; //0=text, 1=space, 2=newline
		public float width;
		public float height;

        public float offset;
        public int line;

        public final ArrayList<Piece> pieces = new ArrayList<>();

		public Group(int kind) {
			this.kind = kind;
		}

	}

	public static final class Piece {
		public final ScalableText text;
        public final boolean highlighted;
		/**
		 * Padding before this piece within its group, set by the digit-and-percent rule.
		 */
		public float offset;
		
		public Piece(ScalableText gwi, boolean hl) {
			text = gwi;
			highlighted = hl;
		}

	}

}
