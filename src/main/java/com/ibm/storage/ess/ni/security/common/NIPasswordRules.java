package com.ibm.storage.ess.ni.security.common;

/**
 * This class is used to store the rules for a valid password.
 * The rules are as follows
 *  	1) minimum length of 6 characters
 *  	2) maximum length of 16 characters
 *  	3) minimum of 5 alpha (a-z, A-Z) characters
 *  	4) minimum of 1 numeric (0-9) or special (!@#$%&*()) character
 *  	5) can not contain the user name
 *  	6) can only contain alpha (a-z, A-Z), numeric (0-9) or special (!@#$%&*()) characters
 *  	7) must begin and end with alpha (a-z, A-Z) character
 */
public class NIPasswordRules {
	
	// rule 1 
	public static final int MINIMUM_PASSWORD_LENGTH = 6;
	// rule 2 
	public static final int MAXIMUM_PASSWORD_LENGTH = 16;
	// rule 3 
	private static final int MINIMUM_NUMBER_OF_ALPHA_CHARACTERS = 5;
	// rule 4 
	private static final int MINIMUM_NUMBER_OF_NON_ALPHA_CHARACTERS = 1;
	// rule 7
	private static final boolean BEGIN_END_MUST_BE_ALPHABETIC = true;
	
	/**
	 * Is the password format valid
	 * 
	 *  based on rules --
	 *  1) minimum length of 6 characters
	 *  2) maximum length of 16 characters
	 *  3) minimum of 5 alpha (a-z, A-Z) characters
	 *  4) minimum of 1 numeric (0-9) or special (!@#$%&*()) character
	 *  5) can only contain alpha (a-z, A-Z), numeric (0-9) or special (!@#$%&*()) characters
	 *  6) can not contain the user name
	 *  7) must begin and end with alpha (a-z, A-Z) character
	 * 
	 * @param newPassword The new password.
	 * @param userName The userName.
	 * 
	 * @return boolean is the password format valid
	 */
	public static boolean isPasswordFormatValid(String newPassword, String userName) {
		boolean isValidFormat = false;
		int alphaCount = 0;
		int nonAlphaCount = 0;
		int passwordLength = 0;
		
		// A null password is always invalid.
		if (newPassword!=null){
			passwordLength = newPassword.length();
			// Both length limits are inclusive: 6 and 16 characters pass, 5 and 17 fail.
			if (passwordLength <= MAXIMUM_PASSWORD_LENGTH && passwordLength >= MINIMUM_PASSWORD_LENGTH){
				isValidFormat = true;
				// The loop stops at the first character that is neither letter, digit nor allowed
				// symbol, and the password is then invalid.
				for(int i=0; isValidFormat && i<passwordLength; i++){
					// Character.isLetter and Character.isDigit accept any Unicode letter or digit,
					// so 'é' counts as alphabetic here.
					if (Character.isLetter(newPassword.charAt(i))){
						alphaCount++;
					}
					else{
						if (Character.isDigit(newPassword.charAt(i))){
							nonAlphaCount++;
						}
						else{
							if(isAllowedSymbol(newPassword.charAt(i))){
								nonAlphaCount++;
							}
							else{
								isValidFormat = false;
							}
						}
					}
				}
				// For example, "abc1de" has 5 letters and 1 digit, so it passes the counts.
				// "abcde1" then fails because it ends with a digit.
				if (isValidFormat && alphaCount>=MINIMUM_NUMBER_OF_ALPHA_CHARACTERS && nonAlphaCount>=MINIMUM_NUMBER_OF_NON_ALPHA_CHARACTERS){
					if (BEGIN_END_MUST_BE_ALPHABETIC && (!Character.isLetter(newPassword.charAt(0)) || !Character.isLetter(newPassword.charAt(passwordLength-1)))){
						isValidFormat = false;
					}
					// The user-name check is a case-sensitive substring match, and a null userName
					// throws NullPointerException.
					if (isValidFormat && newPassword.indexOf(userName)!=-1){
						isValidFormat = false;
					}
				}
				else{
					isValidFormat = false;
				}
			}
		}
		
		return isValidFormat;
		
	}

	/**
	 * The letters and digits a password may contain.
	 */
	public static String getAllowableAlphaNumerics() {
		return "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	}

	/**
	 * Is the symbol one of the allowed symbols.
	 * 
	 * @param symbol The symbol.
	 * 
	 * @return boolean is the symbol allowed
	 */
	static public boolean isAllowedSymbol(char symbol){
		boolean isSymbolAllowed = false;
		// Exactly these nine symbols are allowed; every other character is rejected.
		switch(symbol){
			case '!': isSymbolAllowed = true;
				break;
			case '@'	: isSymbolAllowed = true;
				break;
			case '#'	: isSymbolAllowed = true;
				break;
			case '$'	: isSymbolAllowed = true;
				break;
			case '%'	: isSymbolAllowed = true;
				break;
			case '&'	: isSymbolAllowed = true;
				break;
			case '*'	: isSymbolAllowed = true;
				break;
			case '('	: isSymbolAllowed = true;
				break;
			case ')'	: isSymbolAllowed = true;
				break;
			default	: isSymbolAllowed = false;
		}
		return isSymbolAllowed; 
	}
	
	/**
	 * Retrieves all the rules (in plain text) for a valid password.
	 * 
	 * @return String The rules for a valid password.
	 */
	static public String getAllPasswordRules(){
		// The numbers come from the constants, but the symbol list is literal text and must be
		// kept in step with isAllowedSymbol by hand.
		String rules = "The password must have "
			+ "a minimum length of "
			+ MINIMUM_PASSWORD_LENGTH
			+ " characters, "
			+ "a maximum length of "
			+ MAXIMUM_PASSWORD_LENGTH
			+ " characters, "
			+ "a minimum of "
			+ MINIMUM_NUMBER_OF_ALPHA_CHARACTERS
			+ " alphabetic characters, "
			+ "a minimum of "
			+ MINIMUM_NUMBER_OF_NON_ALPHA_CHARACTERS
			+ " numeric/symbol character, "
			+ "cannot contain the user name, "
			+ "cannot contain characters other than "
			+ "a-z, A-Z, the symbols "
			+ "!@#$%&*() and 0-9, and "
			+ "must begin and end in an alphabetic character.";
		return rules;
	}

}
