package com.ixvera.framework.exception;

/**
 * Stand-in for the maker's framework (com.ixvera.framework), which no registry serves: an unchecked
 * error with a message for the user.
 */
public class BusinessException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public BusinessException(String message) {
		super(message);
	}
}
