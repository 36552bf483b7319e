/*
 * Sends a Log as a plain-text email through Spring's JavaMailSender, implementing LogProvider so
 * that log output can be routed to mail. The sender address comes from the
 * connector.config.mail.from property and the recipient comes from the log itself.
 */
package com.evtelor.csod.sage.connector.adapter.mail;

import com.evtelor.csod.sage.connector.Log;
import com.evtelor.csod.sage.connector.LogProvider;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.mail.SimpleMailMessage;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.stereotype.Component;

@Component
public class MailAdapter implements LogProvider {

    private static final String SUBJECT = "subject";
    private final JavaMailSender javaMailSender;
    private final String from;

    public MailAdapter(JavaMailSender emailSender,
                       @Value("${connector.config.mail.from}") String from){
        this.javaMailSender = emailSender;
        this.from = from;
    }

    @Override
    public void sendingLogs(final Log log) {
        SimpleMailMessage message = new SimpleMailMessage();
        message.setFrom(from);
        message.setTo(log.getSendToAddress());
        message.setSubject(SUBJECT);
        // The body is the log code, a newline, then the log message. Every mail carries the same
        // constant subject.
        message.setText(log.getCode() + "\n" + log.getMessage());
        javaMailSender.send(message);
    }

}
