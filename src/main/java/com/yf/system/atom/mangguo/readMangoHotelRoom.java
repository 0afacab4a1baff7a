/*
 * Entry point whose main does nothing but throw an Error carrying a fixed message, so starting
 * this class always ends immediately in that Error and reads or writes nothing.
 */
package com.yf.system.atom.mangguo;

public class readMangoHotelRoom {
public static void main(String[] args) throws Exception{
	throw new Error("Unresolved compilation problems: \n\tThe method setBed(String) in the type RoomtypeBean is not applicable for the arguments (int)\n\tThe method setBed(String) in the type RoomtypeBean is not applicable for the arguments (int)\n\tThe method setBed(String) in the type RoomtypeBean is not applicable for the arguments (int)\n\tThe method setBed(String) in the type RoomtypeBean is not applicable for the arguments (int)\n\tThe method setBed(String) in the type RoomtypeBean is not applicable for the arguments (int)\n");
}
}
