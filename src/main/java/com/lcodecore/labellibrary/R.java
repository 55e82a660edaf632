package com.lcodecore.labellibrary;

public final class R {
	private R() {
	}

	public static final class attr {
		private attr() {
		}

		public static final int label_checkboxLayout = 0x7f030127;
		public static final int label_dividerColor = 0x7f030128;
		public static final int label_dividerHeight = 0x7f030129;
		public static final int label_enableDivider = 0x7f03012a;
		public static final int label_horizontalSpacing = 0x7f03012b;
		public static final int label_verticalSpacing = 0x7f03012d;
	}

	public static final class drawable {
		private drawable() {
		}

		public static final int label_gray_selector = 0x7f0700e9;
		public static final int label_selector = 0x7f0700ea;
	}

	public static final class layout {
		private layout() {
		}

		public static final int view_label_common = 0x7f0a010f;
	}

	public static final class string {
		private string() {
		}

		public static final int app_name = 0x7f0e0029;
	}

	public static final class style {
		private style() {
		}

		public static final int LabelLayoutDefault = 0x7f0f00b6;
	}

	public static final class styleable {
		private styleable() {
		}

		public static final int LabelLayout_label_checkboxLayout = 0;
		public static final int LabelLayout_label_dividerColor = 1;
		public static final int LabelLayout_label_dividerHeight = 2;
		public static final int LabelLayout_label_enableDivider = 3;
		public static final int LabelLayout_label_horizontalSpacing = 4;
		public static final int LabelLayout_label_verticalSpacing = 5;
		public static final int[] LabelLayout = { 0x7f030127, 0x7f030128,
				0x7f030129, 0x7f03012a, 0x7f03012b, 0x7f03012d };
	}
}
