/*
 * Serializable holder for one program entry, whose string fields all start empty and are set one
 * by one through setters after the no-arg constructor.
 */
package com.zaltarix.aptitude.model;

import java.io.Serializable;

public class ProgramRecord implements Serializable {

    /**
     * Only id and content have getters; the other fields can be set but are never read back
     * here.
     */
    private String  id = "";
    private String  language = "";
    private String  topic = "";
    private String content = "";
    private String notes = "";
    private String testData = "";
    private String expectedOutput = "";
    private String program ="";
    private String output ="";

    /**
     * Creates a record with every field empty, so getId and getContent return an empty string
     * until set.
     */
    public ProgramRecord() {
    }

    public String getId() {
        return id;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getContent() {
        return content;
    }

    /**
     * Stores the value as given, including null, which getId would then return.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Stores the value as given; getContent is the only way to read it back.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setTestData(String testData) {
        this.testData = testData;
    }

    public void setExpectedOutput(String expectedOutput) {
        this.expectedOutput = expectedOutput;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public void setOutput(String output) {
        this.output = output;
    }
}
