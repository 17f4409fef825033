/* Stand-in for the host program's API: only the members this client uses. */
package net.runelite.rs.api;

public interface RSMenuAction {
	int getParam0();
	void setParam0(int value);
	int getParam1();
	void setParam1(int value);
	int getOpcode();
	void setOpcode(int value);
	int getIdentifier();
	void setIdentifier(int value);
	String getOption();
	void setOption(String option);
}
