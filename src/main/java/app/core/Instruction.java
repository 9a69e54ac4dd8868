package app.core;

/**
 * One instruction of the Interpreter's program.
 */
public abstract class Instruction {
    public abstract void execute(Interpreter vm);
}
