/*
 * Builds a booking-command string by appending fixed segments in order to one variable; main
 * neither prints nor returns it.
 */
package com.yf.system.atom.component;

public class TestPnr {

	public static void main(String[] args) {
		String strCmd = "?cmd=";
		
		String sub="$SS CZ6490/E/31MAR/HGHCSX/NN1/2330 0055 ";
		sub = sub+"NM1"+"陈";
		sub = sub+"SSR FOID CZ HK/NI87778787878778787/P1";
		sub = sub+"CT HGH/13800000000";
		sub = sub+"TKTL2300/31MAR/HGH280";
		sub = sub+"OSI CZ CTCT13800000000";
		sub = sub+"\\";
	}

}
