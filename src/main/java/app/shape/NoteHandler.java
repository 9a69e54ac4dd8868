/*
 * Handles note groups, identified by a current token with code 80; every other token falls through
 * to ControlHandler. Group start creates a NoteState, starts the reader output, pushes the state
 * onto the parser and resets the token handler. Group end drains the parser, finishes the sink,
 * closes the parser and flushes the output. For footnotes, the mark is taken from the first text
 * token, which is then removed, or else falls back to NOTE_MARK.
 */
package app.shape;

public final class NoteHandler extends ControlHandler {
    public boolean endnoteFlag = false;
    public NoteState endnote;

    public NoteHandler(ParserState state, boolean endnoteFlag) {
        super(state);
        this.endnoteFlag = endnoteFlag;
    }

    @Override
    public final void onGroupStart(ControlWord controlWord) {
        if (currentToken().code != 80) {
            super.onGroupStart(controlWord);
            return;
        }
        NoteState noteState = new NoteState(this.context.document, 0, this.endnoteFlag, null, getScope().getStart());
        this.endnote = noteState;
        Parser parser = this.context.parser;
        parser.reader.output.start();
        parser.push(noteState);
        ((TokenHandler) this.input.handler).reset();
        boolean isEndnote = this.endnoteFlag;
        if (!isEndnote) {
            TextToken firstText = noteState.getContent().findFirstText(false);
            if (firstText != null) {
                noteState.setMark(firstText.text);
                noteState.format = firstText.format;
                firstText.remove();
                return;
            }
            noteState.setMark(StringConstants.NOTE_MARK);
        }
    }

    @Override
    public final void onGroupEnd() {
        if (currentToken().code != 80) {
            super.onGroupEnd();
            return;
        }
        Parser parser = this.context.parser;
        NoteState noteState = this.endnote;
        // Document property values 0 and 3 force the note kind to 1, just as \ftnalt does in
        // onControlWord.
        if (parser.reader.settings.document.properties.getValue() == 0 || parser.reader.settings.document.properties.getValue() == 3) {
            noteState.kind = 1;
        }
        parser.prepare();
        // consume the remaining content of the note
        while (parser.hasMore()) {
        }
        parser.getSink().finish();
        parser.close();
        parser.reader.output.flush();
    }

    @Override
    public final void onControlWord(ControlWord controlWord) {
        if ("\\ftnalt".equals(controlWord.getName())) {
            // This expects a note group to be open; before the first code-80 group start, endnote
            // is still null.
            this.endnote.kind = 1;
        } else {
            super.onControlWord(controlWord);
        }
    }
}
