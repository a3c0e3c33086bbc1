/*
 * Holds public static integer values for the agent branch and two agent types.
 */
package com.google.zxing.client.agent;

/**
 * 에이전트의 버젼 정보
 *
 */
public class AgentVersion {
	
	public static int AGENT_BRANCH = 1;
	public static int AGENT_TYPE_STANDARD_AEGIS = 1;
	public static int AGENT_TYPE_STANDARD_MOBILESTICKER = 2;

}
