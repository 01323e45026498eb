package com.zaltarix.aptitude.model;

import java.io.Serializable;

/**
 * Serializable so a whole record can travel as one value. Every field starts as an empty string,
 * so unset fields read as "" rather than null.
 */
public class ProgramRecord implements Serializable {

    /**
     * Only language and content have getters; the other fields can be set but are never read back
     * here.
     */
    private String  language = "";
    private String  topic = "";
    private String  subTopic = "";
    private String content = "";
    private String notes = "";
    private String answer = "";
    private String explanation = "";
    private String example ="";
    private String output ="";

    public ProgramRecord() {
    }

    public String getLanguage() {
        return language;
    }

    public void setSubTopic(String subTopic) {
        this.subTopic = subTopic;
    }

    public String getContent() {
        return content;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public void setOutput(String output) {
        this.output = output;
    }
}
