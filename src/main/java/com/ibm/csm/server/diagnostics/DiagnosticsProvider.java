package com.ibm.csm.server.diagnostics;

/**
 * Implementations may return null from getDiagnosticEntry; the packager then skips them and only
 * traces it.
 */
public interface DiagnosticsProvider   {
	//****************************************************************************
	//***** 		Any class can implement this interface and register as a
	//***** 			diagnostics provider, allowing the getDiagnosticEntry to be called
	//*****			and capturing any diagnostics.
	//****************************************************************************
	DiagnosticEntry getDiagnosticEntry();

}
