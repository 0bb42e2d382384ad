/* STAND-IN for the XOA solution platform API (net.xoaframework), which no registry serves: only what 019_business uses. */
package net.xoaframework.messagecode;

import java.text.MessageFormat;

public interface IMessageCode {

    MessageTypeEnum getMessageType();

    SeverityLevelEnum getSeverityLevel();

    String getMessageId();

    MessageFormat getMessageFormat();
}
