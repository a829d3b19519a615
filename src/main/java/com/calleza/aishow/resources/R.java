package com.calleza.aishow.resources;

/** @noinspection ALL*/
public final class R {
	private R() {}

	public static final class xml {
		private xml() {}

		public static final int file_paths = 2131820544;

		public static final int my_file_paths = 2131820548;

		public static final int network_security_config = 2131820549;
	}
}
