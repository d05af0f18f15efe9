package ru.garvefen.mobilebanksdk.dto.item;

/**
 * Represents single message response.
 * 
 */
public class MessageResponse {

	/**
	 * A public field with no accessors, read and written directly.
	 */
	public String userMessage;
}
