package com.yf.system.atom.component;

import com.yf.system.atom.server.Server;

public class TicketBBCComponent {

	/**
	 * 发送黑屏指令 (如 RT<PNR>, PAT), 经接口服务送往订座系统, 返回其应答文本.
	 */
	public String commandFunction(String cmd, String param) {
		// The third argument is always empty here, and the reply is returned as received.
		return Server.getInstance().getTicketSearchService().commandFunction2(cmd, param, "");
	}
}
