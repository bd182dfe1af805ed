package com.ixvera.framework.crypto.codec;

import java.nio.charset.StandardCharsets;

import org.springframework.util.DigestUtils;

/**
 * Stand-in for the maker's framework (com.ixvera.framework), which no registry serves: the hex MD5
 * digest of a text's UTF-8 bytes.
 */
public abstract class MD5 {

	public static String md5(String text) {
		return DigestUtils.md5DigestAsHex(text.getBytes(StandardCharsets.UTF_8));
	}
}
