/*
 * Pairs one input stream and one output stream, both built with a 1024 argument, into a channel
 * whose ID is held only by the output stream.
 */
package com.ibm.storage.ess.ni.messageRouter;

import java.io.IOException;

public class NIMessageRouterChannel {

  private NIMessageRouterInputStream in;

  private NIMessageRouterOutputStream out;

  protected NIMessageRouterChannel(int channelID) {
    this.in = new NIMessageRouterInputStream(1024);
    this.out = new NIMessageRouterOutputStream(1024, channelID);
  }

  public NIMessageRouterInputStream getNIMessageRouterInputStream() {
    return this.in;
  }

  public NIMessageRouterOutputStream getNIMessageRouterOutputStream() {
    return this.out;
  }

  public void close() throws IOException {
    // If closing the input stream throws, the output stream is left open.
    in.close();
    out.close();
  }
  public int getProcessChannelID() {
    return this.out.getProcessChannelID();
  }

}
