/*
 * Holds one transaction as nine immutable strings. They are set once in the constructor and read
 * back only through getters. Amounts and tips stay as text, so any arithmetic or formatting is up
 * to the caller.
 */
package com.mitarel.mitarel;

/**
 * One transaction as the engine lists it.
 */
public class TransactionRecord {
    private final String transactionDate;
    private final String transactionId;
    private final String name;
    private final String number;
    private final String tip;
    private final String amount;
    private final String service;
    private final String feedback;
    private final String uniqueId;

    /**
     * The arguments go in this order: date, transaction id, name, number, tip, amount, service,
     * feedback, unique id. Every one is a String, so swapping two compiles without error.
     */
    public TransactionRecord(String transactionDate, String transactionId, String name, String number,
            String tip, String amount, String service, String feedback, String uniqueId) {
        this.transactionDate = transactionDate;
        this.transactionId = transactionId;
        this.name = name;
        this.number = number;
        this.tip = tip;
        this.amount = amount;
        this.service = service;
        this.feedback = feedback;
        this.uniqueId = uniqueId;
    }

    public String getTransactionDate() { return transactionDate; }
    public String getTransactionId() { return transactionId; }
    public String getName() { return name; }
    public String getNumber() { return number; }
    public String getTip() { return tip; }
    public String getAmount() { return amount; }
    public String getService() { return service; }
    public String getFeedback() { return feedback; }
    public String getUniqueId() { return uniqueId; }
}
