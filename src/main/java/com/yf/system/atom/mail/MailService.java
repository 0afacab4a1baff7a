package com.yf.system.atom.mail;

/**
 * 邮件服务接口
 * 
 */
public interface MailService {

    /**
     * 简单邮件
     * 
     * @param tolist 接收者地址列表
     * @param subject 主题
     * @param content 内容
     */
    void sendSimpleMails(String[] tolist, String subject, String content);

    /**
     * 发送HTML邮件
     * 
     * @param tolist 接收者地址列表
     * @param subject 主题
     * @param content 内容
     */
    public void sendHTMLMails(String[] tolist, String subject, String content)
            throws MailException;

    /**
     * 发送带附件的邮件
     * 
     * @param tolist 接收者地址列表
     * @param subject 主题
     * @param content 内容
     * @param fileArray 文件名列表
     */
    public void sendAttachmentMails(String[] tolist, String subject,
            String content, String[] fileArray) throws MailException;
}
